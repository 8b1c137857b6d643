/*
 * Creates one instance of each service class when the class is initialized, keeps them in static
 * final fields, and hands them out through static getters, so every caller shares the same
 * objects. The private constructor keeps the class itself from being instantiated.
 */
package com.rentavio.bridge.gen;

/**
 * 服务管理器，统一管理所有服务单例
 */
public final class RServiceManager {

    private RServiceManager() {
        // 工具类，禁止实例化
    }

    /**
     * Built once at class initialization in field order; an exception from any of these
     * constructors would make initialization of this whole class fail.
     */
    private static final EchoService sEchoService = new EchoService();
    private static final EnvService sEnvService = new EnvService();
    private static final CryptoService sCryptoService = new CryptoService();
    private static final NetService sNetService = new NetService();
    private static final PlayerSupportService sPlayerSupportService = new PlayerSupportService();
    private static final DramaService sDramaService = new DramaService();

    /** 获取 CryptoService 单例 */
    public static CryptoService getCryptoService() {
        return sCryptoService;
    }
    /** 获取 DramaService 单例 */
    public static DramaService getDramaService() {
        return sDramaService;
    }
    /** 获取 EchoService 单例 */
    public static EchoService getEchoService() {
        return sEchoService;
    }
    /** 获取 EnvService 单例 */
    public static EnvService getEnvService() {
        return sEnvService;
    }
    /** 获取 NetService 单例 */
    public static NetService getNetService() {
        return sNetService;
    }
    /** 获取 PlayerSupportService 单例 */
    public static PlayerSupportService getPlayerSupportService() {
        return sPlayerSupportService;
    }
}
