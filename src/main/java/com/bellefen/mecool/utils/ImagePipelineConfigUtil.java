/*
 * Builds the Fresco ImagePipelineConfig. It caps the bitmap memory cache at a quarter of the
 * maximum heap and sets up two disk caches in the app cache directory, one for small images and
 * one main. It also enables RGB_565 decoding, downsampling, and resizing and rotation for network
 * images. Both disk configs and the pipeline use no-op trim registries. A callback that clears
 * memory caches on low-memory trim types is registered before the builder produces the config.
 */
package com.bellefen.mecool.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.Profile;

public class ImagePipelineConfigUtil {

    // 磁盘缓存默认可用空间大小
    private static final int MAX_DISK_CACHE_SIZE = 100 * ByteConstants.MB;
    // 当系统磁盘空间不足时可用的空间大小
    private static final int MAX_DISK_CACHE_LOW_SIZE = 60 * ByteConstants.MB;
    // 当系统磁盘空间快满时可用的空间大小
    private static final int MAX_DISK_CACHE_VERYLOW_SIZE = 20 * ByteConstants.MB;

    /**
     * Small-image limits for low and very low disk space; its normal limit reuses
     * MAX_DISK_CACHE_SIZE, so each of the two caches can reach 100 MB.
     */
    private static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 60 * ByteConstants.MB;
    // 当系统磁盘空间快满时可用的使用于小图的空间大小
    private static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 20 * ByteConstants.MB;

    // 默认图存储目录
    private static final String IMAGE_PIPELINE_CACHE_DIR = "ImagePipelineCacheDefault";
    // 小图存储目录
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "ImagePipelineCacheSmall";

    // 系统提供的最大可用使用内存
    final private static int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the maximum heap, e.g. 256 MB gives 64 MB, used as both the total bitmap cache
     * size and the eviction-queue size.
     */
    final private static int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    /**
     * The memory params supplier returns the same instance every time, so the bitmap cache limits
     * stay fixed. Each call builds new configs and registers one more trim callback.
     */
    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {

        Log.d(Profile.TAG, "fresco init two");

        // 配置缓存参数
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                // 最大的可用缓存
                MAX_MEMORY_CACHE_SIZE,
                // 缓存图片最大数量
                Integer.MAX_VALUE,
                // 内存中准备清理的缓存的总大小
                MAX_MEMORY_CACHE_SIZE,
                // 准备清理的缓存图片的最大数量
                Integer.MAX_VALUE,
                // 单个缓存的图片大小的最大值
                Integer.MAX_VALUE);

        // 动态的提供缓存参数
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = () -> bitmapCacheParams;

        // 创建用于存储小图的存储配置参数
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(BellefenApplication.getInstance().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                // 使用空实现，不响应磁盘清理请求
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance()).build();

        // 创建用于默认大图的存储配置参数
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(BellefenApplication.getInstance().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                // 使用空实现，不响应磁盘清理请求
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance()).build();


        //创建配置参数
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig
                .newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                //设置用于提供内存缓存的数据的
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                //设置存储小图磁盘缓存配置
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig)
                //设置默认的磁盘缓存配置
                .setMainDiskCacheConfig(diskCacheConfig)
                //使用空实现的内存清理注册器
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                //通过对图片降采样减少图片使用的内存空间
                .setDownsampleEnabled(true)
                //对网络图片允许调整大小和旋转
                .setResizeAndRotateEnabledForNetwork(true);

        // 注册内存清理回调，在内存紧张时清除内存缓存
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(trimType -> {
            // The callback identifies the trim type by comparing suggested ratios, not the enum
            // values. A match with any of the three low-memory types clears only the memory caches
            // and leaves the disk caches untouched.
            final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
            if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                //清除内存图片缓存
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            }
        });
        return configBuilder.build();
    }
}
