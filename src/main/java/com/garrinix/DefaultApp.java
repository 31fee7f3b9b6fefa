/*
 * Android entry activity for a Sama framework portlet. onCreate publishes itself, plus new
 * Application and AppViewer objects, through static fields and then runs the framework's
 * initCreate. Other code reaches the activity through instance or myContext, and page switches
 * become plain startActivity calls.
 */
package com.garrinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.multilang.LM;

public class DefaultApp extends Portlet{
	 public static Portlet instance;  

	 public static Portlet getInstance(){  
		 return instance;    
	 }   
	 public void setActivePortlet(Class<Object> pageClass) {  
	  Intent i = new Intent(DefaultApp.instance, pageClass);  
	  startActivity(i);      
	 }    
	 
	 @Override     
	 protected void onCreate(Bundle savedInstanceState) {   
	  AppViewer.firstActivity = this;    
	  DefaultApp.myContext = DefaultApp.this;    
	  Application.instance = new Application();     
	  AppViewer.setInstance(new AppViewer());    
	  Application.appViewer = AppViewer.getInstance();   
	  instance = this;     
	  Application.isAndroid = true;     
	  LM.setLang(0);   
	  // initCreate runs last so that the framework already sees the static instance, context and
	  // viewer set above.
	  super.initCreate(savedInstanceState);    
	 }  
	 
	 public  void setActivePage(Intent intent){  
	  startActivity(intent);   
	 }     
	 
	 @Override
	 public void showMessage(String message){  
	  Toast.makeText(this, message, Toast.LENGTH_LONG).show();    
	 }   
	 
	 public static Context myContext;  
	}
