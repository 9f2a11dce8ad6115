package app.svg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a picture package into its folder. A package is a ZIP holding the line art
 * (line.png), the area map (areas.png: each area painted in its own key colour, everything else
 * transparent) and the areas JSON (areas.json: a list of {"areaColor":[r,g,b,a],"rect":[l,t,r,b]}).
 * A package without all three fails with an exception.
 */
public class SvgConverter {
    public static final String LINE = "line.png";
    public static final String AREA_MAP = "areas.png";
    public static final String AREAS = "areas.json";

    public final File pkg;

    public SvgConverter(File pkg) {
        this.pkg = pkg;
    }

    public void convert(String targetFolder) throws Exception {
        File folder = new File(targetFolder);
        // The result of mkdirs is not checked; a folder that cannot be made fails later, when the
        // files are written.
        folder.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(pkg))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Only the file-name part of the entry is used, e.g. "pic/line.png" is written as
                // line.png directly in the folder.
                String name = new File(entry.getName()).getName();
                // Other entries are skipped. A name found twice overwrites the earlier copy.
                if (entry.isDirectory() || !(LINE.equals(name) || AREA_MAP.equals(name) || AREAS.equals(name))) {
                    continue;
                }
                copy(zip, new File(folder, name));
            }
        }
        // Checked after unpacking, so files left in the folder by an earlier run also count.
        for (String name : new String[]{LINE, AREA_MAP, AREAS}) {
            if (!new File(folder, name).exists()) {
                throw new IOException("unzip fail: " + name + " missing in " + pkg.getName());
            }
        }
    }

    public static void copy(InputStream in, File dst) throws IOException {
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // "> 0" is enough here: with a non-empty buffer, read returns -1 at the end and never
            // 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
