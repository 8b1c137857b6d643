package stubs.hostapi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's web pages (AppEnv.webHost(): web.example, web.test.example): a GET of a path answers the page
 * stubs/data/host/web/PATH.html, or 404 when there is none.
 */
class WebArea implements HostApiServer.Area {
    private final File dir = new File(System.getProperty("stubs.platform.data", "stubs/data"), "host/web");

    @Override
    public boolean handle(HostApiServer.Call call) throws Exception {
        if (!call.base().startsWith("https://web.")) return false;
        File page = new File(dir, call.path + ".html");
        if (!call.method.equals("GET") || call.path.contains("..") || !page.isFile()) {
            call.send(404, "text/html; charset=utf-8", "<!DOCTYPE html><title>Not found</title>");
        } else {
            call.send(200, "text/html; charset=utf-8", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        }
        return true;
    }
}
