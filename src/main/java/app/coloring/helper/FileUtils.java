/*
 * Two static file helpers: one reads a text file into a single string, the other converts an SVG
 * file into a folder through SvgConverter and then renames a line.png found there to svg2png.png.
 */
package app.coloring.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.svg.SvgConverter;

public class FileUtils {
    public static String readFile(String path){
        File file = new File(path);
        BufferedReader reader = null;
        StringBuffer sbf = new StringBuffer();
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempStr;
            // readLine strips line breaks, so lines are joined with nothing between them: the
            // lines "ab" and "cd" give "abcd".
            while ((tempStr = reader.readLine()) != null) {
                sbf.append(tempStr);
            }
            reader.close();
            return sbf.toString();
        } catch (IOException e) {
            // On any IOException, including a missing file, the text read so far is returned, so a
            // file that cannot be opened gives an empty string.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sbf.toString();
    }

    public static void convertSvgToPng(File svgFile, String targetFolderPath) throws Exception  {
        SvgConverter converter = new SvgConverter(svgFile);
        converter.convert(targetFolderPath);
        File lineFile = new File(targetFolderPath + "/line.png");
        if (lineFile.exists()) {
            lineFile.renameTo(new File(targetFolderPath + "/svg2png.png"));
        }
    }
}
