/*
 * Loads text from the file system or from classpath resources under /assets, in two formats.
 * readEncodedPath opens the stream and passes it to readEncodedStringAsBuffer, which reads a
 * four-byte little-endian length header and then turns each byte pair into one char, shifting the
 * low byte by -1 and +1 in turn. readPath reads plain UTF-8 from /assets instead. The lazily
 * created instance is used only to reach a Class for resource lookup.
 */
package com.dalvilia;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import sama.framework.io.FileInputStream;
import sama.framework.io.StringWriter;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class EncodeFileManager {
	static EncodeFileManager instance;

	public static EncodeFileManager getInstance() {
		if (instance == null) {
			instance = new EncodeFileManager();
		}
		return instance;
	}

	/**
	 * SamaUtils decides the source; paths it does not report as assets are opened as plain files.
	 */
	public static String readEncodedPath(String engPath) {
		InputStream is = null;  
		boolean assetPath = SamaUtils.fileIsInAssets(engPath, null);  
		if (!assetPath) {   
			engPath = SamaUtils.removeFileStartWith(engPath);    
			try {    
				is = new FileInputStream(new File(engPath));    
			} catch (FileNotFoundException e1) { 
				e1.printStackTrace();    
			}   
		} else {    
			// Asset paths get a leading slash, lose every '^' and gain the /assets prefix, so
			// "img^/a.txt" becomes "/assets/img/a.txt".
			if (!engPath.startsWith("/")) {     
				engPath = "/" + engPath;  
			}   
			engPath = StringUtils.removeChar(engPath, '^');    
			engPath = (("/" + "assets") + engPath);  
			is = getInstance().getClass().getResourceAsStream(engPath); 
		}
		StringBuffer content = null;
		try {
			DataInputStream dis = new DataInputStream(is);
			content=readEncodedStringAsBuffer(dis);		
			is.close();
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}   
		return content.toString();
	}

	private static StringBuffer readEncodedString(
			DataInputStream dis)  throws IOException{
		final int first=dis.readUnsignedByte();
		final int second=dis.readUnsignedByte();
		final int third=dis.readUnsignedByte();
		final int forth=dis.readUnsignedByte();
		// The header is a little-endian 32-bit char count: bytes 16,1,0,0 give 16 + 1*256 = 272.
		final int limit=(first+(second*256))+((third+(forth*256))*65536);
		StringBuffer buffer=new StringBuffer();
		// Decodes exactly limit pairs and stops at the first read error, returning whatever was
		// appended so far.
		boolean flip=false;for(int i=0;i<limit;++i){
			try{
				final int f=dis.readUnsignedByte();
				final int s=dis.readUnsignedByte();
				// The low byte is shifted down on even-numbered chars and up on odd ones: pair
				// (0x42,0x00) first gives 0x41, then (0x40,0x00) gives 0x41 too.
				final int actualF=f+(flip ? 1 : -1);
				flip=(flip ? false : true);
				final char c=(char)(actualF+(s*256));
				buffer.append(c);  
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
		}  
		return buffer;
	}
	public static StringBuffer readEncodedStringAsBuffer(DataInputStream dis)  throws IOException{
		final int first=dis.readUnsignedByte();  
		final int second=dis.readUnsignedByte();
		final int third=dis.readUnsignedByte();
		final int forth=dis.readUnsignedByte();
		final int limit=(first+(second*256))+((third+(forth*256))*65536);
		StringBuffer buffer=new StringBuffer();
		// flip is kept across 2048-byte chunks, so the alternation carries on from where the
		// previous chunk stopped.
		boolean flip=false;
		try{

			final byte temp[]=new byte[2048];
			int bytefetch,count=limit;
			// count starts at the header length and grows by each chunk read;
			// the loop ends once the number of reads catches up with it
			for(int reads=0;reads<count;count+=bytefetch,reads++){
				bytefetch=dis.read(temp);
				for(int i=0;i<bytefetch; ++i) {
					// i advances twice per char, taking one low byte and then one high byte.
					final int f = (0xFF&temp[i]); ++i;
					final int s = (0xFF&temp[i]); 
					final int actualF=f+(flip ? 1 : -1);
					flip=(flip ? false : true);


					final char c=(char)(actualF+(s*256));
					buffer.append(c); 
				}
			}}catch(Exception e){
				e.printStackTrace();  
			}     
			return buffer;
	}
	public static String readPath(String filePath){
		return readDirectPath(filePath);  
	}

	/**
	 * Unlike readEncodedPath, no leading slash is added, so the path must already start with one
	 * to land under /assets.
	 */
	private static String readDirectPath(String engPath){
		final String tempPath = StringUtils.removeChar(engPath, '^');
		InputStream is=EncodeFileManager.class.getResourceAsStream("/assets"+tempPath);
		StringBuffer temp=new StringBuffer(); 
		try{
			InputStream inputstream=is;
			Reader reader = new InputStreamReader(inputstream,"UTF-8");
			StringWriter output = new StringWriter();
			char text[] = new char[1024];
			int totalSize = 0;    
			int currentSize = 0;    
			while ((currentSize = reader.read(text)) >= 0){     
				output.write(text, 0, currentSize);     
				totalSize +=currentSize;    
			}  
			output.close();
			reader.close();     
			inputstream.close();  
			SamaUtils.systemGC();
			return output.toString();
		} catch(Exception ex){
			ex.printStackTrace();
		}   
		// Reached only after an exception, giving an empty string.
		return temp.toString();
	}




}
