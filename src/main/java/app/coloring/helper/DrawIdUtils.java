package app.coloring.helper;

import com.model.base.BaseApp;

/**
 * Where a picture's files live on disk: one folder per picture id under the app's files, holding
 * the converted line art, its areas, and per drawing the colour layer and the cover.
 */
public class DrawIdUtils {

    /**
     * Every line-art path (getCachedPath, getSourceFile, getTopCoverPath) uses this name, so
     * renaming it moves all of them at once.
     */
    public static final String LINE_FILE = "svg2png.png";
    public static final String LEGACY_LINE_FILE = "line.png";
    public static final String AREAS_FILE = "areas.json";

    public static String getRootDir() {
        return BaseApp.app().getFilesDir().getPath() + "/pictures";
    }

    /**
     * The key is the id in decimal, for example 42 gives "42". Folder names are built from it, so
     * a new format would no longer find folders saved under the old one.
     */
    public static String getDrawKey(int pictureId) {
        return String.valueOf(pictureId);
    }

    public static String getPictureDir(int pictureId) {
        return getRootDir() + "/" + getDrawKey(pictureId);
    }

    /**
     * getPngPath, getDrawFolder and materialKey all return the picture folder itself, not a file
     * in it. For example, id 42 gives <files>/pictures/42.
     */
    public static String getPngPath(int pictureId) {
        return getPictureDir(pictureId);
    }

    public static String getDrawFolder(int pictureId) {
        return getPictureDir(pictureId);
    }

    public static String materialKey(int pictureId) {
        return getPictureDir(pictureId);
    }

    /**
     * This only appends ".zip", so ".../pictures/42" gives ".../pictures/42.zip", a sibling of the
     * folder.
     */
    public static String getTempPath(String pngPath) {
        return pngPath + ".zip";
    }

    public static String getCachedPath(String drawKey) {
        return getRootDir() + "/" + drawKey + "/" + LINE_FILE;
    }

    public static String getLegacyPath(String drawKey) {
        return getRootDir() + "/" + drawKey + "/" + LEGACY_LINE_FILE;
    }

    public static String getAreasPath(String drawKey) {
        return getRootDir() + "/" + drawKey + "/" + AREAS_FILE;
    }

    public static String getSourceFile(String dir) {
        return dir + "/" + LINE_FILE;
    }

    /**
     * The top cover is the line-art file itself.
     */
    public static String getTopCoverPath(String dir) {
        return getSourceFile(dir);
    }

    /**
     * For drawing "d1" the three per-drawing files are d1_color.png, d1.png and d1_cover.png, all
     * in the same folder.
     */
    public static String getColorFile(String dir, String colorDrawId) {
        return dir + "/" + colorDrawId + "_color.png";
    }

    public static String getFallbackCoverPath(String dir, String colorDrawId) {
        return getColorFile(dir, colorDrawId);
    }

    public static String getDefaultColorFile(String dir, String colorDrawId) {
        return dir + "/" + colorDrawId + ".png";
    }

    public static String getCoverPath(String dir, String colorDrawId) {
        return dir + "/" + colorDrawId + "_cover.png";
    }

    /** The key under which a drawing's cover is marked busy while it is written. */
    public static String buildDrawId(String dir, String colorDrawId) {
        // The busy key equals the cover path, so two writers of the same cover share one key.
        return getCoverPath(dir, colorDrawId);
    }

    public static String getSharePath(String dir) {
        return dir + "/share.png";
    }

    /** A bundled copy of a listed picture file (UrlCache.cachedNames). */
    public static String getLocalPath(String name) {
        return "file:///android_asset/library/" + name;
    }

    /**
     * The result has no "://", so ResourceUtils.resolveUrl puts the content server in front of it.
     */
    public static String getDownloadUrl(String localId) {
        return "library/" + localId;
    }
}
