package app.coloring;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import app.plugin.callback.ResultCallback;
import app.plugin.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class EncryptedAssets {
    public static EncryptedAssets instance;
    /**
     * Replaced wholesale by the parsed JSON in loadParams; every key getter except getParamsKey
     * reads from it, so it must be filled before any XOR with the local or URL key.
     */
    public HashMap<String, String> paramsMap;
    /**
     * Maps logical asset names to stored names; resolveAssetName falls back to the name itself
     * when there is no entry.
     */
    public HashMap<String, String> infoMap;

    public EncryptedAssets() {
        paramsMap = new HashMap<>();
        infoMap = new HashMap<>();
        // Order matters: loadInfo reads its file with the local assets key, which comes out of the
        // params table loaded on the line before.
        loadParams();
        loadInfo();
    }

    public static EncryptedAssets getInstance() {
        if (instance == null) {
            synchronized (EncryptedAssets.class) {
                if (instance == null) {
                    instance = new EncryptedAssets();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the array into a new or truncated file in 1024-byte chunks; try-with-resources closes
     * the file even if a write throws.
     */
    public void writeBytesToFile(byte[] bytes, String path) throws IOException {
        File file = new File(path);
        try (OutputStream os = new FileOutputStream(file)) {
            InputStream inputStream = new ByteArrayInputStream(bytes);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

            inputStream.close();
        }
    }

    /**
     * XORs in place with the key's UTF-8 bytes, cycling by index modulo the key's length, so the
     * caller's array is changed and also returned. Running it twice with the same key restores the
     * input, so one routine serves both directions. Example: key "ab" on three bytes uses key
     * bytes 0, 1, 0.
     */
    public byte[] xorBytes(byte[] bytes, String key) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key.getBytes(StandardCharsets.UTF_8)[i % key.length()];
        }
        return bytes;
    }

    /**
     * Creates parent directories and the file if needed, opens the mapped asset name, and writes
     * each chunk after XOR with the local assets key.
     */
    public void copyAssetToFile(String resName, String targetPath) throws Exception {
        File file = new File(targetPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            resName = resolveAssetName(resName);

            is = BaseApp.app().getAssets().open(resName);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                // The key pattern restarts at the start of every buffer read, and only the len
                // bytes actually read are written.
                byte[] bytes = decryptAssetBytes(buffer);
                os.write(bytes, 0, len);

            }
        } finally {
            is.close();
            os.close();
        }
    }

    /**
     * Same XOR as decryptUrlBytes but with the local assets key.
     */
    public byte[] decryptAssetBytes(byte[] bytes) {
        return xorBytes(bytes, getLocalAssetsKey());
    }


    public byte[] decryptUrlBytes(byte[] bytes) {
        return xorBytes(bytes, getUrlImageKey());
    }

    /**
     * Reports through the callback: null after any Exception, otherwise targetPath once the copy
     * finishes.
     */
    public void saveAssetToFile(String resName, String targetPath, ResultCallback<String> callback) {
        try {
            File directory = new File(targetPath).getParentFile();
            if (directory.exists()) {
                directory.mkdirs();
            }
            // Goes through getInstance() rather than this, so the shared instance and its loaded
            // keys do the work.
            getInstance().copyAssetToFile(resName, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(targetPath);
        }
    }

    public byte[] encryptUrlBytes(byte[] bytes) {
        return xorBytes(bytes, getUrlImageKey());
    }

    /**
     * Drains the stream in 2048-byte reads, XORing each buffer with the key and keeping only the
     * rc bytes read. A read that returns 0 ends the loop like end of stream, and the stream is
     * closed in finally even on failure.
     */
    public byte[] readDecrypted(InputStream is, String key) throws IOException {
        byte[] bytes;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[2048];
            int rc;
            while ((rc = is.read(buff)) > 0) {
                byte[] subBytes = xorBytes(buff, key);
                baos.write(subBytes, 0, rc);
            }
            baos.flush();

            bytes = baos.toByteArray();
        } finally {
            if (is != null)
                is.close();
        }

        return bytes;
    }

    public byte[] readLocalDecrypted(InputStream is) throws IOException {
        return readDecrypted(is, getLocalAssetsKey());
    }

    /**
     * Builds a stored file name from the key's first character followed by the absolute hash of
     * name plus key, so the key must have at least one character. Example: if the combined
     * hashCode is -42, the result is that character then "42".
     */
    public String buildFileName(String name, String key) {
        int hash = (name + key).hashCode();
        return key.substring(0, 1) + Math.abs(hash);
    }

    public String readAssetText(Context context, String stringFile) {
        return readAssetTextDecrypted(context, stringFile, getLocalAssetsKey());
    }

    public String readAssetTextDecrypted(Context context, String stringFile, String key) {
        return readAssetString(context, resolveAssetName(stringFile), key);
    }

    /**
     * A null context falls back to the current activity. Any failure, including a missing asset,
     * is printed, and the text collected so far is returned, which may be empty.
     */
    public String readAssetString(Context context, String assetFileName, String key) {
        StringBuilder builder = new StringBuilder();

        try {
            if (context == null) {
                context = BaseApp.getActivity();
            }
            AssetManager assets = context.getAssets();
            InputStream inputStream = assets.open(assetFileName);
            int readSize = -1;
            byte[] buffer = new byte[1024];
            while ((readSize = inputStream.read(buffer)) > 0) {
                byte[] bytes = xorBytes(buffer, key);
                builder.append(new String(bytes, 0, readSize));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * An empty mapped value is treated like a missing one, so the original name is used.
     */
    public String resolveAssetName(String assetName) {
        String name = infoMap.get(assetName);
        if (TextUtils.isEmpty(name)) {
            return assetName;
        }
        return name;
    }

    /**
     * Parses only while the map is still empty. Both the file name and its XOR come from the fixed
     * params key, since no table exists yet to supply one.
     */
    public void loadParams() {
        if (paramsMap.isEmpty()) {
            String json = readAssetString(null, buildFileName("localParams", getParamsKey()) + ".json", getParamsKey());
            paramsMap = JsonUtil.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
    }

    /**
     * Uses the local assets key for both the file name and the XOR, so it depends on loadParams
     * having filled paramsMap.
     */
    public void loadInfo() {
        if (infoMap.isEmpty()) {
            String json = readAssetText(null, buildFileName("info", getInfoKey()) + ".json");
            infoMap = JsonUtil.getGson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
    }

    public final String getLocalAssetsKey() {
        return getParamValue("localAssetsKey");
    }

    public final String getUrlImageKey() {
        return getParamValue("urlImageKey");
    }

    /**
     * The info table shares the local assets key rather than having its own entry.
     */
    public final String getInfoKey() {
        return getLocalAssetsKey();
    }

    public final String getKeyPrefix() {
        return "zxop";
    }

    public final String getKeySuffix() {
        return "hjkl";
    }

    /**
     * The only key not read from paramsMap, which lets loadParams bootstrap the table.
     */
    public final String getParamsKey() {
        return getKeyPrefix() + getKeySuffix();
    }

    /**
     * Returns null for a missing entry, as HashMap does.
     */
    public String getParamValue(String key) {
        return paramsMap.get(key);
    }

    /**
     * Returns null for files longer than Integer.MAX_VALUE bytes. Otherwise it loops until the
     * buffer is full or read returns -1, since one read may return fewer bytes than asked.
     */
    public byte[] readFileBytes(String file) throws IOException {
        byte[] buffer;
        File f = new File(file);
        int length;
        long flength = f.length();
        if (flength > Integer.MAX_VALUE) {
            return null;
        }
        try (FileInputStream fi = new FileInputStream(f)) {
            length = (int) flength;
            buffer = new byte[length];
            int offset = 0;
            int numRead = 0;
            while (offset < buffer.length
                    && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
        }
        return buffer;
    }

    /**
     * Unlike readDecrypted, it stops only at -1 and copies bytes unchanged; the stream is closed
     * in finally.
     */
    public byte[] readAllBytes(InputStream is) throws IOException {
        byte[] bytes;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int rc = is.read(buff);
            while (rc != -1) {
                baos.write(buff, 0, rc);
                rc = is.read(buff);
            }
            baos.flush();
            bytes = baos.toByteArray();
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return bytes;
    }

    /**
     * Returns true when the first two bytes match none of the three listed headers. It needs at
     * least two bytes, since shorter arrays throw ArrayIndexOutOfBoundsException. The values are
     * joined as decimal text, so unsigned bytes 1 and 23 give "123", the same string as 12 and 3.
     */
    public boolean isEncrypted(byte[] fileBytes) {
        // Header bytes compared as unsigned values (JPEG, PNG, ZIP signatures)
        final String header = "" + (fileBytes[0] & 0xFF) + (fileBytes[1] & 0xFF);
        return !"255216".equals(header) && !"13780".equals(header) && !"8075".equals(header);
    }
}
