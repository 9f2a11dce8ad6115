/*
 * Loads an http(s) address for Glide. loadData starts at redirect 0 with no extra headers.
 * loadDataWithRedirects connects with the given timeout, returns the stream on a 2xx code and
 * follows a 3xx Location by recursion after closing the current connection. The connection and
 * stream fields always belong to the latest request, so cleanup closes only that one.
 */
package app.coloring.core.fetcher;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Fetches an http(s) address for Glide, following up to five redirects. Subclasses may wrap the
 * stream that loadDataWithRedirects returns.
 */
public class UrlFetcher implements DataFetcher<InputStream> {

    public static final int MAX_REDIRECTS = 5;

    public final String url;
    public final int timeout;
    public HttpURLConnection connection;
    public InputStream stream;
    public volatile boolean cancelled;

    public UrlFetcher(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        try {
            // Any IOException, including HttpException for bad codes or too many redirects, goes
            // to onLoadFailed.
            callback.onDataReady(loadDataWithRedirects(new URL(url), 0, null, Collections.<String, String>emptyMap()));
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }
    }

    public InputStream loadDataWithRedirects(URL url, int redirects, URL lastUrl, Map<String, String> headers) throws IOException {
        // Counting starts at 0, so the requests at counts 0 to 4 may redirect and reaching count 5
        // throws: five redirects are followed.
        if (redirects >= MAX_REDIRECTS) {
            throw new HttpException("Too many redirects");
        }
        connection = (HttpURLConnection) url.openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        // Redirects are followed here by hand so the count and the headers apply to every hop.
        connection.setInstanceFollowRedirects(false);
        connection.connect();
        stream = connection.getInputStream();
        // A cancel that arrives during connect makes the call return null instead of the stream.
        if (cancelled) {
            return null;
        }
        int code = connection.getResponseCode();
        // Integer division groups codes by class: 204 gives 2 and the stream is returned, 302
        // gives 3 and is followed.
        if (code / 100 == 2) {
            return stream;
        } else if (code / 100 == 3) {
            String location = connection.getHeaderField("Location");
            if (location == null || location.isEmpty()) {
                throw new HttpException("Redirect without location", code);
            }
            // A relative Location is resolved against the address just requested.
            URL next = new URL(url, location);
            // Closes this hop's stream and connection before opening the next.
            cleanup();
            return loadDataWithRedirects(next, redirects + 1, url, headers);
        }
        // Any other class, e.g. a 404, fails with the server's message and code.
        throw new HttpException(connection.getResponseMessage(), code);
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
