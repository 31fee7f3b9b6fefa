package com.ralvivik.tehranMap;

import android.content.Context;

import com.welsano.android.tileprovider.IMapTileProviderCallback;
import com.welsano.android.tileprovider.IRegisterReceiver;
import com.welsano.android.tileprovider.MapTileProviderArray;
import com.welsano.android.tileprovider.modules.INetworkAvailablityCheck;
import com.welsano.android.tileprovider.modules.MapTileDownloader;
import com.welsano.android.tileprovider.modules.MapTileFileArchiveProvider;
import com.welsano.android.tileprovider.modules.MapTileFilesystemProvider;
import com.welsano.android.tileprovider.modules.NetworkAvailabliltyCheck;
import com.welsano.android.tileprovider.modules.TileWriter;
import com.welsano.android.tileprovider.tilesource.ITileSource;
import com.welsano.android.tileprovider.tilesource.TileSourceFactory;
import com.welsano.android.tileprovider.util.SimpleRegisterReceiver;

/**
 * Tile provider chain tried in list order: bundled app assets first, then the on-disk cache, then
 * archives, and only then the network downloader.
 */
public class WelsanoMapTileProviderBasic extends MapTileProviderArray implements IMapTileProviderCallback {

    private Context theContext=null;

    public WelsanoMapTileProviderBasic(final IRegisterReceiver aRegisterReceiver,
                                      final INetworkAvailablityCheck aNetworkAvailablityCheck, final ITileSource pTileSource, final Context pContext) {
        super(pTileSource, aRegisterReceiver);
        theContext=pContext;

        // The writer lets the downloader store fetched tiles in the filesystem cache that the
        // second provider reads.
        final TileWriter tileWriter = new TileWriter();

        final WelsanoMapTileFilesystemProvider apkFileSystemProvider = new WelsanoMapTileFilesystemProvider(
                aRegisterReceiver, pTileSource,pContext);
        mTileProviderList.add(apkFileSystemProvider);

        final MapTileFilesystemProvider fileSystemProvider = new MapTileFilesystemProvider(
                aRegisterReceiver, pTileSource);
        mTileProviderList.add(fileSystemProvider);

        final MapTileFileArchiveProvider archiveProvider = new MapTileFileArchiveProvider(
                aRegisterReceiver, pTileSource);
        mTileProviderList.add(archiveProvider);

        final MapTileDownloader downloaderProvider = new MapTileDownloader(pTileSource,tileWriter,aNetworkAvailablityCheck);
        mTileProviderList.add(downloaderProvider);
    }
    /** Constructor */
    public WelsanoMapTileProviderBasic(final Context pContext) {
        this(pContext, TileSourceFactory.DEFAULT_TILE_SOURCE);
    }

    /** Constructor */
    public WelsanoMapTileProviderBasic(final Context pContext, final ITileSource pTileSource) {
        // Registers receivers and checks network state through the given context.
        this(new SimpleRegisterReceiver(pContext), new NetworkAvailabliltyCheck(pContext), pTileSource, pContext);
    }
}
