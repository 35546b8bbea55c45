package com.bellefen.mecool;

import android.content.Context;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.annotation.AppInfo;
import com.yanzhenjie.andserver.annotation.Config;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.StorageWebsite;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * Local web server on 127.0.0.1:9999 that serves the downloaded games folder
 * (getExternalFilesDir("games")); PlayGameActivity loads the games from it.
 * AppInfo names the package under which AndServer's processor writes its registers; the asset
 * com.bellefen.mecool.andserver lets AndServer find them at run time.
 */
@AppInfo("com.bellefen.mecool")
public class WebServer {
    /**
     * Clients reach the server only on this port and only from this device, because it binds to
     * the loopback address.
     */
    public static final int PORT = 9999;

    private static Server sServer;

    public void startServer(Context context, Server.ServerListener listener) {
        // The server is built once per process and later calls reuse it, so the context and
        // listener of the first call stay in effect.
        if (sServer == null) {
            sServer = AndServer.webServer(context)
                    .inetAddress(InetAddress.getLoopbackAddress())
                    .port(PORT)
                    .timeout(10, TimeUnit.SECONDS)
                    .listener(listener)
                    .build();
        }
        // A repeat call while the server runs does nothing, so startServer can be called each time
        // a screen starts.
        if (!sServer.isRunning()) {
            sServer.startup();
        }
    }

    /**
     * The games folder as the server's website.
     */
    @Config
    public static class GamesConfig implements WebConfig {
        @Override
        public void onConfig(Context context, Delegate delegate) {
            // getExternalFilesDir returns null when shared storage is not available; then no
            // website is added and the server has nothing to serve.
            File games = context.getExternalFilesDir("games");
            if (games != null) {
                delegate.addWebsite(new StorageWebsite(games.getAbsolutePath()));
            }
        }
    }
}
