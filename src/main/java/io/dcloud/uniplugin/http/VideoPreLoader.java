/*
 * Downloads the start of remote videos in the background so that whatever caches the given URL
 * fills up before playback. One shared instance keeps a map from URL to running task. startCache,
 * stopCache and stopAll change that map under the instance lock, and each task removes its own
 * entry when it ends. The map is what turns away a second request for a URL that is already
 * downloading. Tasks run on a pool of eight threads and read the stream until end of data, their
 * byte limit or a stop request. A read failure is reported back to the splash ad that asked for
 * the download.
 */
package io.dcloud.uniplugin.http;

import com.danikula.videocache.HttpUrlSource;
import com.danikula.videocache.ProxyCacheException;

import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.imageview.SHSplashAd;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 预加载网络视频
 */
public class VideoPreLoader {

    /**
     * Up to eight URLs download at once; further submissions wait in the pool's queue.
     */
    private ExecutorService preCacheExecutor = Executors.newFixedThreadPool(8);  //设置线程池大小为8
    /**
     * Guarded by the VideoPreLoader lock; an entry lives from startCache until its task ends or is
     * stopped.
     */
    private Map<String, PreCacheCallable> mCacheCallableMap = new HashMap<>();

    //单例模式
    static class InstanceHolder {
        /**
         * The holder class is only loaded on the first getInstance call, so the instance is
         * created lazily without explicit locking.
         */
        private static VideoPreLoader mInstance = new VideoPreLoader();
    }

    public static VideoPreLoader getInstance() {
        return InstanceHolder.mInstance;
    }

    private VideoPreLoader() {
    }

    /**
     * @param url 要预缓存的url
     * @param cacheLength 预缓存长度,-1为全部下载
     * @return false:代表任务已经缓存，不会在启动；true：开启缓存下载
     */
    public synchronized boolean startCache(String url, int cacheLength,SHSplashAd splashAdObj){
        // Matching is by exact URL string; a second request for a running download returns false
        // and starts nothing.
        if(mCacheCallableMap.containsKey(url)){
            return false;
        }
        PreCacheCallable callable =new PreCacheCallable(url,cacheLength,splashAdObj);
        mCacheCallableMap.put(url,callable);
        preCacheExecutor.submit(callable);
        return true;
    }

    public synchronized void stopCache(String url){
        PreCacheCallable cacheCallable = mCacheCallableMap.get(url);
        if(cacheCallable!=null){
            // Only sets the flag; the worker sees it after its current read returns, so one more
            // chunk may still arrive.
            cacheCallable.stop();
            mCacheCallableMap.remove(url);
        }
    }

    /**
     * 清除全部预缓存任务
     */
    public synchronized void stopAll(){
        for(PreCacheCallable callable:mCacheCallableMap.values()){
            callable.stop();
        }
        mCacheCallableMap.clear();
    }

    /**
     * pre-cache task Callable
     */
    class PreCacheCallable implements Callable<Boolean>{

        String mUrl;
        /**
         * Byte limit, checked after each chunk is counted; e.g. a limit of 50000 stops after the
         * third 20 KiB read, at 61440 bytes.
         */
        int mCacheSize =Integer.MAX_VALUE;
        HttpUrlSource mSource;
        boolean mStopped = false;
        private final Object mStopLock =new Object();
        SHSplashAd mSplashAdObj;

        public PreCacheCallable(String url,int cacheSize,SHSplashAd splashAdObj){
            mUrl =url;
            mSplashAdObj = splashAdObj;
            // Zero or negative lengths keep the Integer.MAX_VALUE limit, so the whole stream is
            // read; the documented -1 is one such case.
            if(cacheSize>0){
                mCacheSize =cacheSize;
            }
        }
        @Override
        public Boolean call() throws Exception {
            return connectToProxyServer(mUrl);
        }
        public void stop(){
            synchronized (mStopLock){
                mStopped =true;
            }
        }

        public void onLoadFailed() {

            // Lets the splash ad mark its load as failed and drop its cache listener.
            mSplashAdObj.onLoadVideoFailed();
        }

        private boolean isStopped(){
            return mStopped;
        }

        /**
         * Returns true on end of stream, on a stop seen between chunks, or when the limit is
         * reached; false when stopped before opening or when the source throws.
         */
        private boolean connectToProxyServer(String url){
            synchronized (mStopLock) {
                if (isStopped()) {
                    return false;
                }
            }

            mSource =new HttpUrlSource(url);
            try {
                // Opens at offset 0, so each task reads the resource from its start.
                mSource.open(0);
                byte[] buffer =new byte[1024 * 20];
                int totalRead =0;
                while (true) {
                    int readBytes = mSource.read(buffer);
                    if (readBytes == -1) {
                        // EOF reached
                        return true;
                    }
                    synchronized (mStopLock){
                        if (isStopped()) {
                            return true;
                        }
                    }
                    totalRead += readBytes;
                    if(totalRead>=mCacheSize){
                        return true;
                    }
                }
            } catch (ProxyCacheException e) {
                onLoadFailed();
                AdsMgr.getInstance().debug(e.getMessage());
                e.printStackTrace();
            }finally{
                try {
                    // Runs on every exit path, so once a task ends, the same URL can be started
                    // again.
                    removePreCacheCallable(url);
                    mSource.close();
                } catch (ProxyCacheException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Called from a pool thread, so it takes the same instance lock as the public methods that
     * touch the map.
     */
    private synchronized boolean removePreCacheCallable(String url){
        PreCacheCallable callable = mCacheCallableMap.get(url);
        if(callable!=null){
            mCacheCallableMap.remove(url);
            return true;
        }
        return false;
    }



}
