/*
 * Builds the auth and user info endpoint URLs by passing each fixed path to ServerUrls.withBaseUrl
 * on every call; nothing is cached.
 */
package config;

import app.config.ServerUrls;

public abstract class ApiPaths {
   public static String getPartnerInitPath() {
      return ServerUrls.withBaseUrl("/api/auth/partner/init");
   }

   public static String getRefreshTokenRenewPath() {
      return ServerUrls.withBaseUrl("/api/auth/refresh-token/renew");
   }

   public static String getTokenRefreshPath() {
      return ServerUrls.withBaseUrl("/api/auth/token/refresh");
   }

   public static String getUserInfoPath() {
      return ServerUrls.withBaseUrl("/api/users/info");
   }
}
