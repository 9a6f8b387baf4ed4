import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run with the JDK's single-file launcher
 * (java build-tools/AndroidResources.java ...) by exec-maven-plugin in generate-sources.
 *
 * 1. unpacks every AAR listed by maven-dependency-plugin:build-classpath
 *      BUILD/aars/main.path (compile+runtime scope) -> BUILD/aars/main/NNN-name/
 *      BUILD/aars/test.path (test scope)            -> BUILD/aars/test/NNN-name/
 * 2. extracts each AAR's classes.jar and libs/*.jar into BUILD/classes (main AARs) or
 *    BUILD/test-classes (test AARs): Maven puts those folders on the class paths
 * 3. rewrites what aapt v1 rejects in the AARs' res (they are built with aapt2)
 * 4. runs aapt v1 (Debian package "aapt") on src/main/res plus the res/ of every main AAR,
 *    against Debian's framework-res.apk (API 29), writing
 *      BUILD/generated-sources/r/.../R.java  R of the app package, of the extra own packages
 *                                             and of every AAR package that has resources
 *      BUILD/android/resources.ap_           the resource APK that Robolectric loads
 * 5. puts back into the R classes the framework attributes newer than API 29 that step 3 had to
 *    take out of declare-styleables (androidx.core's ColorStateListItem_android_lStar ...)
 *
 * 6. copies src/main/java into BUILD/included-sources, less the files that build-excluded.txt
 *    lists (Kotlin has no exclude option): the compilers read that copy
 *
 * usage: java AndroidResources.java BASEDIR BUILDDIR ANDROID_ALL_JAR [EXTRA_OWN_PACKAGES]
 *        EXTRA_OWN_PACKAGES: colon-separated, may be empty
 */
public class AndroidResources {
    static final String FRAMEWORK_RES = System.getenv().getOrDefault(
            "ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk");
    static final String AAPT = System.getenv().getOrDefault("AAPT", "aapt");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path build = Paths.get(args[1]).toAbsolutePath();
        Path androidAll = Paths.get(args[2]);
        String ownExtra = args.length > 3 ? args[3].trim() : "";
        long t0 = System.currentTimeMillis();

        copyIncludedSources(base, build.resolve("included-sources"));
        if (!Files.isRegularFile(Paths.get(FRAMEWORK_RES)))
            fail(FRAMEWORK_RES + " not found: apt-get install -y aapt android-framework-res");

        List<Path> mainAars = unpack(build.resolve("aars/main.path"), build.resolve("aars/main"), build.resolve("classes"));
        List<Path> testAars = unpack(build.resolve("aars/test.path"), build.resolve("aars/test"), build.resolve("test-classes"));

        Set<String> frameworkAttrs = frameworkAttrs();
        // styleable -> framework attrs (android:NAME) taken out of it
        Map<String, SortedSet<String>> removed = new TreeMap<>();
        TreeSet<String> pkgs = new TreeSet<>();
        for (String p : ownExtra.split(":")) if (!p.isBlank()) pkgs.add(p.trim());
        List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                // the app's own res/ first: aapt v1 takes the first -S as the base package and
                // every later -S as an overlay (first match wins)
                "-S", base.resolve("src/main/res").toString()));
        for (Path aar : mainAars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                fixRes(res, frameworkAttrs, removed);
                cmd.add("-S");
                cmd.add(res.toString());
            }
            // an AAR's code reads <its package>.R: generate one wherever the AAR has resources
            Path rtxt = aar.resolve("R.txt");
            if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
                if (pkg != null) pkgs.add(pkg);
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }

        Path gen = build.resolve("generated-sources/r");
        Path out = build.resolve("android");
        deleteTree(gen);
        deleteTree(out);
        Files.createDirectories(gen);
        Files.createDirectories(out);
        cmd.addAll(List.of("-I", FRAMEWORK_RES, "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString()));
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }

        Path log = out.resolve("aapt.log");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        if (p.waitFor() != 0) {
            System.err.println(Files.readString(log));
            fail("aapt failed (log: " + log + ")");
        }

        if (!removed.isEmpty()) {
            Map<String, Integer> ids = newerFrameworkAttrIds(androidAll, removed);
            try (Stream<Path> s = Files.walk(gen)) {
                for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList()))
                    patchR(r, removed, ids);
            }
        }
        long rCount;
        try (Stream<Path> s = Files.walk(gen)) { rCount = s.filter(f -> f.getFileName().toString().equals("R.java")).count(); }
        System.out.printf("android-resources: %d main AARs, %d test AARs, %d R classes, %s (%d ms)%s%n",
                mainAars.size(), testAars.size(), rCount, out.resolve("resources.ap_"),
                System.currentTimeMillis() - t0,
                removed.isEmpty() ? "" : ", re-added to styleables: " + removed);
    }

    // ---------------------------------------------------------------- unpacking

    static List<Path> unpack(Path list, Path dest, Path classes) throws IOException {
        deleteTree(dest);
        Files.createDirectories(dest);
        Files.createDirectories(classes);
        List<Path> dirs = new ArrayList<>();
        if (!Files.isRegularFile(list)) return dirs;
        String text = Files.readString(list).trim();
        if (text.isEmpty()) return dirs;
        int i = 0;
        for (String aar : text.split(File.pathSeparator)) {
            String name = Paths.get(aar).getFileName().toString().replaceFirst("\\.aar$", "");
            Path d = dest.resolve(String.format("%03d-%s", ++i, name));
            unzip(Files.newInputStream(Paths.get(aar)), d, null);
            dirs.add(d);
            List<Path> jars = new ArrayList<>();
            if (Files.isRegularFile(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            if (Files.isDirectory(d.resolve("libs")))
                try (Stream<Path> s = Files.list(d.resolve("libs"))) {
                    s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            for (Path jar : jars) unzip(Files.newInputStream(jar), classes, "META-INF/MANIFEST.MF");
        }
        return dirs;
    }

    static void unzip(InputStream in, Path dest, String skip) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.getName().equals(skip)) continue;
                Path f = dest.resolve(e.getName()).normalize();
                if (!f.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------- res fixes for aapt v1

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]*)\"\\s*/>");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    static final Pattern ANDROID_ATTR_REF = Pattern.compile("[ \\t]*<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*/>[ \\t]*\\r?\\n?");
    static final Pattern ANDROID_STYLE_ITEM = Pattern.compile("[ \\t]*<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>[ \\t]*\\r?\\n?");

    static void fixRes(Path res, Set<String> frameworkAttrs, Map<String, SortedSet<String>> removed) throws IOException {
        // aapt v1 wants the first use of an id in a layout to create it: "@id/x" -> "@+id/x"
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> !f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String xml = Files.readString(f, StandardCharsets.UTF_8);
                if (xml.contains("\"@id/")) Files.writeString(f, xml.replace("\"@id/", "\"@+id/"), StandardCharsets.UTF_8);
            }
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
                    .collect(Collectors.toList());
        }
        for (Path f : files) {
            String xml = Files.readString(f, StandardCharsets.UTF_8);
            String orig = xml;
            // aapt2 shorthand; aapt v1 says "Found tag id where item is expected"
            xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // aapt v1 takes a format on a framework attr for a new definition ("already been defined")
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            // <attr name="android:X"/> in a declare-styleable, X newer than the framework-res.apk
            // (API 29) aapt links against: "unable to find attribute android:X". Take it out and
            // add it back to the R classes after aapt has run.
            Matcher m = STYLEABLE.matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String styleable = m.group(2);
                Matcher a = ANDROID_ATTR_REF.matcher(m.group(3));
                StringBuilder body = new StringBuilder();
                while (a.find()) {
                    if (frameworkAttrs.contains(a.group(1))) {
                        a.appendReplacement(body, Matcher.quoteReplacement(a.group()));
                    } else {
                        removed.computeIfAbsent(styleable, k -> new TreeSet<>()).add(a.group(1));
                        a.appendReplacement(body, "");
                    }
                }
                a.appendTail(body);
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(4)));
            }
            m.appendTail(sb);
            xml = sb.toString();
            // <item name="android:X"> in a style, X newer than API 29: aapt v1 can't link it; drop it
            Matcher it = ANDROID_STYLE_ITEM.matcher(xml);
            StringBuilder sb2 = new StringBuilder();
            while (it.find()) {
                it.appendReplacement(sb2, frameworkAttrs.contains(it.group(1)) ? Matcher.quoteReplacement(it.group()) : "");
            }
            it.appendTail(sb2);
            xml = sb2.toString();
            if (!xml.equals(orig)) Files.writeString(f, xml, StandardCharsets.UTF_8);
        }
    }

    /** Names of the attrs in the framework-res.apk that aapt links against. */
    static Set<String> frameworkAttrs() throws Exception {
        Process p;
        try {
            p = new ProcessBuilder(AAPT, "dump", "resources", FRAMEWORK_RES).redirectErrorStream(true).start();
        } catch (IOException e) {
            fail("can't run " + AAPT + " (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
            return null;
        }
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        if (p.waitFor() != 0 || attrs.isEmpty()) fail("aapt dump resources " + FRAMEWORK_RES + " failed");
        return attrs;
    }

    /** Ids of the newer framework attrs, from android.R$attr in Robolectric's android-all jar. */
    static Map<String, Integer> newerFrameworkAttrIds(Path androidAll, Map<String, SortedSet<String>> removed) throws Exception {
        Map<String, Integer> ids = new HashMap<>();
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Class<?> attr = cl.loadClass("android.R$attr");
            for (SortedSet<String> names : removed.values())
                for (String n : names) {
                    Field f;
                    try { f = attr.getField(n); } catch (NoSuchFieldException e) {
                        fail("android:" + n + " is in no framework-res known here (android-all " + androidAll + ")");
                        return null;
                    }
                    ids.put(n, f.getInt(null));
                }
        }
        return ids;
    }

    /** Add each removed android:X back to its styleable array (sorted by id) and its index field. */
    static void patchR(Path r, Map<String, SortedSet<String>> removed, Map<String, Integer> ids) throws IOException {
        String src = Files.readString(r, StandardCharsets.UTF_8);
        String orig = src;
        for (Map.Entry<String, SortedSet<String>> e : removed.entrySet()) {
            String s = e.getKey();
            Matcher arr = Pattern.compile("public static final int\\[\\] " + Pattern.quote(s) + " = \\{([^}]*)\\};").matcher(src);
            if (!arr.find()) continue;
            // the javadoc above the array names its index fields: @see #S_attr
            int docStart = src.lastIndexOf("/**", arr.start());
            List<String> fields = new ArrayList<>();
            Matcher see = Pattern.compile("@see #(\\w+)").matcher(src.substring(docStart, arr.start()));
            while (see.find()) fields.add(see.group(1));
            List<Integer> values = new ArrayList<>();
            for (String v : arr.group(1).split(",")) if (!v.isBlank()) values.add(Integer.decode(v.trim()));
            Map<String, Integer> index = new LinkedHashMap<>();
            for (String f : fields) {
                Matcher fm = Pattern.compile("public static final int " + f + " = (\\d+);").matcher(src);
                if (!fm.find()) throw new IllegalStateException("no field " + f + " in " + r);
                index.put(f, Integer.parseInt(fm.group(1)));
            }
            List<String> added = new ArrayList<>();
            for (String name : e.getValue().stream().sorted(Comparator.comparing(ids::get)).collect(Collectors.toList())) {
                int id = ids.get(name);
                String field = s + "_android_" + name;
                if (index.containsKey(field)) continue;
                int pos = 0;
                while (pos < values.size() && Integer.compareUnsigned(values.get(pos), id) < 0) pos++;
                values.add(pos, id);
                for (Map.Entry<String, Integer> ie : index.entrySet()) if (ie.getValue() >= pos) ie.setValue(ie.getValue() + 1);
                index.put(field, pos);
                added.add(field);
            }
            String arrayText = values.stream().map(v -> String.format("0x%08x", v)).collect(Collectors.joining(", "));
            StringBuilder decl = new StringBuilder("public static final int[] " + s + " = {\n            " + arrayText + "\n        };");
            for (String f : added)
                decl.append("\n        /** framework attr added back after aapt v1 (unknown to API 29) */\n        public static final int ")
                        .append(f).append(" = ").append(index.get(f)).append(";");
            src = src.substring(0, arr.start()) + decl + src.substring(arr.end());
            for (Map.Entry<String, Integer> ie : index.entrySet()) {
                if (added.contains(ie.getKey())) continue;
                src = src.replaceFirst("public static final int " + ie.getKey() + " = \\d+;",
                        "public static final int " + ie.getKey() + " = " + ie.getValue() + ";");
            }
        }
        if (!src.equals(orig)) Files.writeString(r, src, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- sources left out

    /**
     * build-excluded.txt: one entry a line, "PATH  reason", PATH relative to src/main/java: a file,
     * a folder ending in / (all below it), or a glob; lines starting with # are comments.
     */
    static void copyIncludedSources(Path base, Path dest) throws IOException {
        Path src = base.resolve("src/main/java");
        List<PathMatcher> excluded = new ArrayList<>();
        Path list = base.resolve("build-excluded.txt");
        if (Files.isRegularFile(list))
            for (String line : Files.readAllLines(list, StandardCharsets.UTF_8)) {
                String entry = line.trim().split("\\s+", 2)[0];
                if (entry.isEmpty() || entry.startsWith("#")) continue;
                if (entry.endsWith("/")) entry += "**";
                excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + entry));
            }
        deleteTree(dest);
        Files.createDirectories(dest);
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                if (excluded.stream().anyMatch(m -> m.matches(rel))) continue;
                Files.createDirectories(dest.resolve(rel).getParent());
                Files.copy(f, dest.resolve(rel));
                n++;
            }
        }
        System.out.printf("android-resources: %d source files in the build%n", n);
    }

    // ---------------------------------------------------------------- helpers

    static final Pattern MANIFEST_PACKAGE = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) return null;
        Matcher m = MANIFEST_PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void fail(String msg) {
        System.err.println("android-resources: " + msg);
        System.exit(1);
    }
}
