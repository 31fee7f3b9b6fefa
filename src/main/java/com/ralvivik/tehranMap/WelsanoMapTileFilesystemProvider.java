/*
 * Serves map tiles from the app's bundled assets rather than from the device file system or the
 * network. The tile source gives each tile a relative file name. A TileLoader running on the base
 * class's thread pool opens that asset, and the tile source decodes it. A missing asset yields a
 * null drawable, and the provider reports that it uses no data connection.
 */
package com.ralvivik.tehranMap;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileRequestState;
import org.osmdroid.tileprovider.modules.MapTileFileStorageProviderBase;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelsanoMapTileFilesystemProvider extends MapTileFileStorageProviderBase {
    private static final Logger logger = LoggerFactory.getLogger(WelsanoMapTileFilesystemProvider.class);

    /**
     * Held atomically because loader threads read it while setTileSource may run on another
     * thread.
     */
    private final AtomicReference<ITileSource> mTileSource = new AtomicReference<ITileSource>();

    /**
     * Set only by the constructors that take a Context; getTileLoader hands it to each loader.
     */
    private Context theContext=null;

    private final long mMaximumCachedFileAge;

    public WelsanoMapTileFilesystemProvider(final IRegisterReceiver pRegisterReceiver,
                                           final ITileSource pTileSource, final long pMaximumCachedFileAge, final int pThreadPoolSize,
                                           final int pPendingQueueSize) {
        super(pRegisterReceiver, pThreadPoolSize, pPendingQueueSize);
        this.setTileSource(pTileSource);

        mMaximumCachedFileAge = pMaximumCachedFileAge;
    }


    public WelsanoMapTileFilesystemProvider(final IRegisterReceiver pRegisterReceiver, final Context pContext) {
        this(pRegisterReceiver, TileSourceFactory.DEFAULT_TILE_SOURCE, pContext);
    }

    public WelsanoMapTileFilesystemProvider(final IRegisterReceiver pRegisterReceiver,
                                           final ITileSource aTileSource, final Context pContext) {
        this(pRegisterReceiver, aTileSource, 604800000L, pContext); // 7 days default

    }

    /**
     * Defaults to a pool of 8 loader threads and a pending queue of 40 tile requests, then stores
     * the context the loaders use to open assets.
     */
    public WelsanoMapTileFilesystemProvider(final IRegisterReceiver pRegisterReceiver,
                                           final ITileSource pTileSource, final long pMaximumCachedFileAge, final Context pContext) {
        this(pRegisterReceiver, pTileSource, pMaximumCachedFileAge,
                8, 40);
        theContext=pContext;

    }

    @Override
    public boolean getUsesDataConnection() {
        return false;
    }

    @Override
    protected String getName() {
        return "File System Cache Provider";
    }

    @Override
    protected String getThreadGroupName() {
        return "filesystem";
    }

    /**
     * Called by the base class to create loaders; each loader gets the context captured at
     * construction.
     */
    @Override
    protected Runnable getTileLoader() {
        return new WelsanoMapTileFilesystemProvider.TileLoader(theContext);
    }

    /**
     * With no tile source set, the zoom range falls back to 0 through 22.
     */
    @Override
    public int getMinimumZoomLevel() {
        ITileSource tileSource = mTileSource.get();
        return tileSource != null ? tileSource.getMinimumZoomLevel() : 0;
    }

    @Override
    public int getMaximumZoomLevel() {
        final ITileSource tileSource = mTileSource.get();
        return tileSource != null ? tileSource.getMaximumZoomLevel() : 22;

    }

    @Override
    public void setTileSource(final ITileSource tileSource) {
        mTileSource.set(tileSource);
    }

    /**
     * This is the subclass of the inner class. This is where the loading
     * from the app's assets takes place.
     *
     */
    protected class TileLoader extends MapTileModuleProviderBase.TileLoader {

        private Context theContext=null;

        public TileLoader(Context pContext)
        {
            theContext=pContext;
        }

        /**
         * Returns null when no tile source is set or the asset cannot be opened or read, and the
         * base class treats null as a failed load by this provider.
         */
        @Override
        public Drawable loadTile(MapTileRequestState aState) throws CantContinueException {

            Drawable drawable = null;
            final ITileSource tileSource = WelsanoMapTileFilesystemProvider.this.mTileSource.get();

            if (tileSource != null) {

                final MapTile tile = aState.getMapTile();

                {
                    InputStream assetStream = null;
                    try {

                        // The stream is passed to the tile source and closed here once decoded.
                        assetStream = theContext.getAssets().open(tileSource.getTileRelativeFilenameString(tile));

                        // The tile source decodes the stream into a drawable; a low-memory failure
                        // aborts loading instead of returning null.
                        drawable = tileSource.getDrawable(assetStream);


                    } catch (IOException e)
                    {

                    }catch (BitmapTileSourceBase.LowMemoryException e) {
                        // low memory so empty the queue
                        throw new CantContinueException(e);
                    } finally {
                        // A failing close is ignored so it cannot discard a drawable that was
                        // already decoded.
                        if (assetStream != null) {
                            try {
                                assetStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
            return drawable;
        }

    }
}
