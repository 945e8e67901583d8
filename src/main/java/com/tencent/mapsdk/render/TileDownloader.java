/*
 * Owns the two thread pools used to load tiles and performs the HTTP download of a single tile.
 * The download pool works from requestQueue with 3 threads on devices with fewer than 4 CPUs, or 4
 * otherwise. The cache pool runs one thread on cacheQueue. downloadTile retries only while its
 * generation argument matches the static generation, so bumping that value stops pending retries.
 * A decoded bitmap is set on the tile and its raw bytes go into TileCache.
 */
package com.tencent.mapsdk.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 从网络加载Tile
 */
final class TileDownloader {

    /**
     * 网络请求BlockingQueue
     */
    final BlockingQueue requestQueue;// 网络请求

    /**
     * 缓存BlockingQueue
     */
    final BlockingQueue cacheQueue;// 文件读取

    /**
     * 时间单位
     */
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * CacheLoadTask compares this with its own batchId and stops its loop when they differ.
     */
    int currentBatch = 0;

    /**
     * Volatile because CacheLoadTask.run writes it while download threads read it; each new value
     * makes fetches tagged with older values give up.
     */
    static volatile int generation = 0;

    /** CPU核数 **/
    private static int cpuCount = Runtime.getRuntime().availableProcessors();

    /** 用于下载 */
    ThreadPoolExecutor downloadPool;
    /** 用于读缓存 */
    ThreadPoolExecutor cachePool;

    private static volatile int counter = 0;

    /**
     * Language and country of the default locale joined with a hyphen for the Accept-Language
     * header, computed once when the class loads.
     */
    private static String localeTag = (new StringBuilder(String
            .valueOf(Locale.getDefault().getLanguage())))// 国家语言
            .append("-")
            .append(Locale.getDefault().getCountry())// 国家编码
            .toString();

    /**
     * 初始化
     */
    public TileDownloader() {
        requestQueue = new LinkedBlockingQueue<>();
        cacheQueue = new LinkedBlockingQueue<>();
        int downloadCoreThreadNum;
        int downLoadMaxThreadNum;
        int cacheCoreThreadNum;
        int countMaxThreadNum;

        // 根据CPU核数决定下载线程数
        if (cpuCount < 4) {
            downloadCoreThreadNum = 3; // 初始下载线程数
            downLoadMaxThreadNum = 3;
        } else {
            downloadCoreThreadNum = 4;
            downLoadMaxThreadNum = 4;
        }
        cacheCoreThreadNum = 1;
        countMaxThreadNum = 1;

        // Core and maximum sizes are equal, so each pool keeps a fixed thread count. Any excess
        // work waits in the unbounded LinkedBlockingQueue.
        downloadPool = new ThreadPoolExecutor(downloadCoreThreadNum,
                downLoadMaxThreadNum, 30L, timeUnit, requestQueue);

        cachePool = new ThreadPoolExecutor(cacheCoreThreadNum,
                countMaxThreadNum, 30L, timeUnit, cacheQueue);

    }

    /**
     * 下载Tile
     */
    public static Bitmap downloadTile(Tile tile, int generation) {
        Bitmap bitmap = null;

        SdkLog.logVerbose("TileEngine http download Tiles............");

        Proxy proxy = null;
        int i = 3;

        // Up to three attempts. A generation change between attempts ends the loop and returns the
        // current bitmap, which is null if no attempt succeeded.
        for (int j = 0; j < i && generation == TileDownloader.generation; j++) {

            try {
                // 获取系统代理
                if (android.net.Proxy.getDefaultHost() != null) {
                    proxy = new Proxy(
                            Proxy.Type.HTTP,
                            new InetSocketAddress(android.net.Proxy.getDefaultHost(),
                                    android.net.Proxy.getDefaultPort()));
                }
            } catch (Exception e) {

            }

            HttpURLConnection urlConnection;
            try {
                URL url = new URL(tile.getUrl());

                // 是否有代理
                if (proxy != null) {
                    urlConnection = (HttpURLConnection) url
                            .openConnection(proxy);
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }

                urlConnection.setConnectTimeout(5 * 1000);// 连接服务器超时为5秒
                urlConnection.setReadTimeout(15 * 1000); // 通过InputStream流读取数据的超时ms
                urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                urlConnection.setRequestProperty("User-Agent",
                        "QmapSdk/1.1.0 Android");
                urlConnection.setRequestProperty("Accept-Language", localeTag);
            } catch (Exception exception1) {
                // A bad URL or a failure setting up the connection moves straight on to the next
                // attempt.
                continue;
            }

            try {
                try {

                    // 下载数据Bitmap
                    InputStream inputStream = urlConnection.getInputStream();

                    bitmap = decodeTile(inputStream, tile);

                    SdkLog.logVerbose("saveImgToMemory..........." + bitmap);
                } catch (Exception exception2) {
                    // A read or decode exception increments Tile's static failure counter and
                    // leaves bitmap null, so the loop retries. The finally block disconnects on
                    // every path out of this try.
                    Tile.failureCount++;
                }
                if (bitmap == null) {
                    continue;
                }
                break;
            } finally {
                urlConnection.disconnect();
            }

        }
        return bitmap;
    }

    /**
     * 解码Tile
     */
    private static Bitmap decodeTile(InputStream inputStream, Tile tile) {
        Bitmap bitmap = null;

        if (tile != null && inputStream != null) {
            byte[] data = readBytes(inputStream);
            // If readBytes returned null, data.length throws inside this try, so the method
            // returns null without touching the tile or the cache.
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                return bitmap;
            }
            tile.bitmap = bitmap;
            TileCache.getInstance().put(data, tile);
        }
        return bitmap;
    }

    /**
     * 读取数据流
     * 
     * @param inputStream
     * @return 读取失败时为 null
     */
    private static byte[] readBytes(InputStream inputStream) {
        byte[] result = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in 1 KB chunks until end of stream. An IOException part way returns null rather
        // than the partial bytes.
        byte[] buf = new byte[1 << 10];
        int len;
        try {
            while ((len = inputStream.read(buf, 0, 1 << 10)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
        }

        return result;
    }
}
