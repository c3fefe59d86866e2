/*
 * Holds the user's settings as a JavaBean that XMLEncoder and XMLDecoder persist through its
 * getters and setters. File paths are stored with the user's home directory replaced by a
 * {{user.home}} placeholder and are expanded back, with the local separator, on demand.
 * isInitValues compares every field against the defaults in the field initialisers, so the two
 * must change together.
 */
package net.dallefen.hashira;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class SettingData {

    /**
     * These initial values are the defaults that isInitValues tests for, and XMLEncoder leaves out
     * any property still equal to them.
     */
    private String target = "doc";
    private List<String> inddFilePaths = new ArrayList<>();
    private String styleType = "para";
    private String style = "";
    private String join = "・";
    private boolean overOn = true;
    private int overCount = 3;
    private String overJoin = "～";

    public SettingData() {
    }

    /**
     * @return the target
     */
    public String getTarget() {
        return target;
    }

    /**
     * @param target the target to set
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * @return the styleType
     */
    public String getStyleType() {
        return styleType;
    }

    /**
     * @param styleType the styleType to set
     */
    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return style;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @return the join
     */
    public String getJoin() {
        return join;
    }

    /**
     * @param join the join to set
     */
    public void setJoin(String join) {
        this.join = join;
    }

    /**
     * @return the overOn
     */
    public boolean isOverOn() {
        return overOn;
    }

    /**
     * @param overOn the overOn to set
     */
    public void setOverOn(boolean overOn) {
        this.overOn = overOn;
    }

    /**
     * @return the overCount
     */
    public int getOverCount() {
        return overCount;
    }

    /**
     * @param overCount the overCount to set
     */
    public void setOverCount(int overCount) {
        this.overCount = overCount;
    }

    /**
     * @return the overJoin
     */
    public String getOverJoin() {
        return overJoin;
    }

    /**
     * @param overJoin the overJoin to set
     */
    public void setOverJoin(String overJoin) {
        this.overJoin = overJoin;
    }

    /**
     * @return the inddFilePaths
     */
    public List<String> getInddFilePaths() {
        // Returns the stored list itself, in placeholder form; XMLEncoder reads this getter, so
        // the saved file keeps the placeholder.
        return inddFilePaths;
    }

    /**
     * Builds a new list with each placeholder expanded to a real path on this machine, leaving the
     * stored list untouched.
     */
    public List<String> getInddFilePathsEx() {
        List<String> list = new ArrayList<>();
        for (String path : inddFilePaths) {
            list.add(changeHomeToPath(path));
        }
        return list;
    }

    /**
     * @param inddFilePaths the inddFilePaths to set
     */
    public void setInddFilePaths(List<String> inddFilePaths) {
        // Paths under the home directory are turned into placeholder form. Entries already in
        // placeholder form do not start with the home path and pass through unchanged, so decoding
        // a saved file keeps them as they were written.
        List<String> list = new ArrayList<>();
        for (String path : inddFilePaths) {
            list.add(changePathToHome(path));
        }
        this.inddFilePaths = list;
    }

    private String changeHomeToPath(String path) {
        String result = path;
        String home = "{{user.home}}";
        // Example: with home /home/u, {{user.home}}docs/a.indd leaves docs/a.indd after the
        // placeholder, which resolves to /home/u/docs/a.indd.
        if (path.startsWith(home)) {
            var subPath = path.substring(home.length());
            result = Paths.get(System.getProperty("user.home"), subPath).toString();
        }
        // Normalises separators for the running system, so backslash paths become slash paths
        // where the separator is a slash, and the reverse elsewhere.
        if (File.separatorChar == '/'){
            return result.replace('\\', '/');
        }else{
            return result.replace('/', '\\');
        }
    }

    private String changePathToHome(String pathStr) {

        var homePath = Paths.get(System.getProperty("user.home"));
        var path = Paths.get(pathStr);
        // Path.startsWith compares whole name elements, so /home/u2/x is not treated as lying
        // under /home/u.
        if (path.startsWith(homePath)) {
            // Example: /home/u/docs/a.indd has 4 names and the home has 2, so subpath(2, 4) is
            // docs/a.indd, giving {{user.home}}docs/a.indd with no separator after the
            // placeholder.
            var subPath = path.subpath(homePath.getNameCount(), path.getNameCount());
            return "{{user.home}}" + subPath.toString();
        }
        return pathStr;
    }

    public boolean isInitValues() {
        return target.equals("doc")
                && inddFilePaths.isEmpty()
                && styleType.equals("para")
                && style.equals("")
                && join.equals("・")
                && overOn == true
                && overCount == 3
                && overJoin.equals("～");
    }

    public static SettingData createSettingData(File file) throws IOException {

        // Closing the decoder also closes the file stream; the result is cast, so a file whose
        // first object is not a SettingData throws ClassCastException.
        try (var dec = new XMLDecoder(
                new BufferedInputStream(new FileInputStream(file)), null, null)) {
            return (SettingData) dec.readObject();
        }
    }

    public static void saveSettingData(SettingData data, File file) throws IOException {

        try (var enc = new XMLEncoder(
                new BufferedOutputStream(new FileOutputStream(file)))) {
            enc.writeObject(data);
        }
    }

}
