/*
 * Holds ad-config constants: a cache lifetime of 900,000 ms (1000 × 60 × 15), a cache key and a
 * version string.
 */
package com.ixrator.mod.ad.converter;

/**
 * 广告配置相关常量：对缓存的基础失效时间、缓存键和版本名的配置
 *
 */

public class AdConfigConstants {
  public static final long CACHE_DURATION_MS = 1000 * 60 * 15; // 15分钟
  public static final String CONFIG_CACHE_KEY = "AAD_ALL_CONFIG";
  //version name
  public static final String VERSION_NAME = "1.0.0";
}
