/*
 * Builds a tile provider chain that looks for each tile first in the app assets, then in the
 * on-device tile cache, then in archive files, and finally downloads it. MapTileProviderArray asks
 * its providers in list order, so the order of the add calls sets the lookup priority. The
 * TileWriter handed to the downloader saves downloaded tiles into the file system cache that
 * MapTileFilesystemProvider reads.
 */
package com.ralvivik.tehranMap;

import android.content.Context;

import org.osmdroid.tileprovider.IMapTileProviderCallback;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.INetworkAvailablityCheck;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileFilesystemProvider;
import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;
import org.osmdroid.tileprovider.modules.TileWriter;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

public class WelsanoMapTileProviderBasic extends MapTileProviderArray implements IMapTileProviderCallback {

    private Context theContext=null;

    public WelsanoMapTileProviderBasic(final IRegisterReceiver aRegisterReceiver,
                                      final INetworkAvailablityCheck aNetworkAvailablityCheck, final ITileSource pTileSource, final Context pContext) {
        super(pTileSource, aRegisterReceiver);
        theContext=pContext;

        final TileWriter tileWriter = new TileWriter();

        final WelsanoMapTileFilesystemProvider apkFileSystemProvider = new WelsanoMapTileFilesystemProvider(
                aRegisterReceiver, pTileSource,pContext);
        // Bundled assets are asked first, so a tile shipped with the app is used before the cache
        // or the network.
        mTileProviderList.add(apkFileSystemProvider);

        final MapTileFilesystemProvider fileSystemProvider = new MapTileFilesystemProvider(
                aRegisterReceiver, pTileSource);
        mTileProviderList.add(fileSystemProvider);

        final MapTileFileArchiveProvider archiveProvider = new MapTileFileArchiveProvider(
                aRegisterReceiver, pTileSource);
        mTileProviderList.add(archiveProvider);

        // Last in the chain; it downloads only when the network availability check allows.
        final MapTileDownloader downloaderProvider = new MapTileDownloader(pTileSource,tileWriter,aNetworkAvailablityCheck);
        mTileProviderList.add(downloaderProvider);
    }
    /** Constructor */
    public WelsanoMapTileProviderBasic(final Context pContext) {
        // Uses osmdroid's default tile source.
        this(pContext, TileSourceFactory.DEFAULT_TILE_SOURCE);
    }

    /** Constructor */
    public WelsanoMapTileProviderBasic(final Context pContext, final ITileSource pTileSource) {
        // Builds the register receiver and the network check from the context; the context also
        // goes to the asset provider.
        this(new SimpleRegisterReceiver(pContext), new NetworkAvailabliltyCheck(pContext), pTileSource, pContext);
    }
}
