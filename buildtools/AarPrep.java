/*
 * Prepares an Android app for a plain Maven build. main first copies the app's Java sources and
 * the stubs tree into one source directory. It then walks the main and test AAR folders in name
 * order: it unpacks each AAR, merges its class jars into the class output, rewrites its resources,
 * and gathers its res folders, assets and R.txt files. Once every AAR is handled, one aapt run
 * links the app's resources with the gathered folders, and its symbol file supplies the values for
 * each library's R class. The options map and the rewrite counter are static state that main fills
 * and the later steps read, so main must parse the arguments before anything else runs.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by Maven in generate-sources (the Android Gradle plugin's work, done by hand):
 * <ol>
 *   <li>copies the app's sources, less the paths in build-exclude.txt, and the library stand-ins of
 *       stubs/lib into one source tree that both compilers read;</li>
 *   <li>unpacks every AAR that Maven copied to target/aar, jetifying the pre-AndroidX ones, and puts
 *       their classes into target/classes (test AARs into target/test-classes);</li>
 *   <li>rewrites the AARs' resources where Debian's aapt 1 can't read them, then links the app's
 *       resources with them into R.java and the resource table that Robolectric loads;</li>
 *   <li>writes each library's R class with the symbols its R.txt lists, valued as in the app's table.</li>
 * </ol>
 * Usage: java AarPrep.java --basedir D --target T --manifest M --res R --framework F --package P --sources S
 */
public class AarPrep {
    /** AARs built against the support library, converted with the served jetifier. */
    private static final List<String> PRE_ANDROIDX = List.of(
            "core-0.9.6.0", "recyclerviewheader2-", "transitionseverywhere-", "android-maps-utils-");

    /**
     * Option values keyed by flag name without the leading dashes. main fills it, and aapt and
     * writeLibraryRClasses read the manifest, framework, res and package entries from it.
     */
    private static Map<String, String> opts = new HashMap<>();
    /**
     * Counts deleted -vNN folders and rewritten XML files across all AARs; sanitizeRes adds to it
     * and main prints the total.
     */
    private static int rewrites = 0;

    public static void main(String[] args) throws Exception {
        // Arguments are read in pairs, so "--res src/main/res" stores res → src/main/res. A
        // trailing argument without a value is ignored, and a repeated flag keeps its last value.
        for (int i = 0; i + 1 < args.length; i += 2) opts.put(args[i].substring(2), args[i + 1]);
        Path base = Paths.get(opts.get("basedir"));
        Path target = Paths.get(opts.get("target"));
        copySources(base, Paths.get(opts.get("sources")));

        Path exploded = target.resolve("aar/exploded");
        List<Path> resDirs = new ArrayList<>();
        // Maps library package to its R.txt. The TreeMap makes R classes get written in package
        // order, and if two AARs declare the same package, only the later one's R.txt is kept.
        Map<String, Path> rTxts = new TreeMap<>();
        // Main is handled before test, so test AARs' res folders come after the main ones in the
        // aapt command. Only main AARs contribute R.txt files.
        for (String scope : List.of("main", "test")) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            // AARs are taken in file-name order, and extraction replaces existing files, so a
            // class present in two AARs ends up as the later AAR's copy.
            for (Path aar : sorted(dir, ".aar")) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                // The jetified copy replaces the path to unpack, but name still comes from the
                // original file, so the exploded folder keeps the original name.
                if (PRE_ANDROIDX.stream().anyMatch(name::startsWith)) aar = Jetify.run(aar, target);
                Path out = exploded.resolve(name);
                // Files already in the exploded folder of that name are overwritten, not cleared
                // first.
                unzip(aar, out);
                extractJar(out.resolve("classes.jar"), classes);
                Path libs = out.resolve("libs");
                // Jars bundled under libs go into the same class directory as classes.jar.
                if (Files.isDirectory(libs)) for (Path jar : sorted(libs, ".jar")) extractJar(jar, classes);
                Path res = out.resolve("res");
                // A res folder holding only empty directories is left out, so aapt only gets -S
                // folders with content. Each folder is rewritten before it is recorded.
                if (Files.isDirectory(res) && hasFiles(res)) {
                    sanitizeRes(res);
                    resDirs.add(res);
                }
                Path assets = out.resolve("assets");
                // All AARs' assets are merged into one folder, with later ones overwriting
                // same-named files; aapt later packs this folder with -A.
                if (Files.isDirectory(assets)) copyTree(assets, target.resolve("robolectric/assets"));
                Path rTxt = out.resolve("R.txt");
                // An empty R.txt holds no symbols, so it is not recorded. The key is the package
                // from the AAR's manifest, or an empty string when the manifest has none.
                if (scope.equals("main") && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                    rTxts.put(manifestPackage(out.resolve("AndroidManifest.xml")), rTxt);
                }
            }
        }
        System.out.println("AarPrep: " + rewrites + " resource rewrites in AAR copies");
        // Linking waits until every AAR has been sanitized and its res folder collected; the
        // returned symbol file feeds the library R classes.
        Path symbols = aapt(target, resDirs);
        writeLibraryRClasses(target.resolve("generated-sources/r"), symbols, rTxts);
    }

    // ------------------------------------------------------------------------------ sources

    /** Copies src/main/java less the excluded paths, and stubs/lib, into one tree. */
    static void copySources(Path base, Path out) throws IOException {
        List<String> excluded = new ArrayList<>();
        Path list = base.resolve("build-exclude.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                // Everything after a # is a comment and blank lines are dropped. Entries are paths
                // relative to basedir, naming either a file or a folder.
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) excluded.add(line);
            }
        }
        int copied = 0, skipped = 0;
        for (String root : List.of("src/main/java", "stubs/lib")) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path p : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // The path is relative to basedir and uses forward slashes, so exclusion
                    // entries match whatever separator the platform uses.
                    String rel = base.relativize(p).toString().replace('\\', '/');
                    // An entry matches the path itself or anything under it as a folder. For
                    // example, src/main/java/a excludes src/main/java/a/B.java but not
                    // src/main/java/ab/C.java, and a trailing slash on the entry makes no
                    // difference.
                    if (excluded.stream().anyMatch(e -> rel.equals(e) || rel.startsWith(e.endsWith("/") ? e : e + "/"))) {
                        skipped++;
                        continue;
                    }
                    // The path below the root is kept without the root itself. So
                    // src/main/java/x/Y.java and stubs/lib/x/Y.java land on the same file, and the
                    // stub, copied second, replaces the app's file.
                    Path dest = out.resolve(dir.relativize(p).toString());
                    Files.createDirectories(dest.getParent());
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                    copied++;
                }
            }
        }
        System.out.println("AarPrep: " + copied + " source files to compile, " + skipped + " excluded");
    }

    // ------------------------------------------------------------------------------ AARs

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // An entry whose normalized path does not stay under out is skipped instead of
                // being written outside the exploded folder.
                Path dest = out.resolve(e.getName()).normalize();
                if (!dest.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(dest);
                } else {
                    Files.createDirectories(dest.getParent());
                    // Copies only the current entry's bytes, because ZipInputStream ends the
                    // stream at each entry's end.
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Puts a jar's classes (and Kotlin module files) into a class directory. */
    static void extractJar(Path jar, Path classes) throws IOException {
        // An AAR without classes.jar simply contributes no classes.
        if (!Files.exists(jar)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Folders are created as needed below. The jar manifest and signature files are
                // not copied, so the merged directory carries no per-jar manifest or signatures.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                Path dest = classes.resolve(n).normalize();
                // Same rule as in unzip: an entry that would land outside the class directory is
                // skipped.
                if (!dest.startsWith(classes)) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ------------------------------------------------------------------------------ resources

    private static final Pattern QUALIFIED_API = Pattern.compile(".*-v(\\d+)$");
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    private static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(?:\\s+format=\"[^\"]*\")?");
    private static final Pattern FRACTION_DIMEN =
            Pattern.compile("<dimen\\s+name=\"([^\"]+)\">([^<]*%)</dimen>");

    /** The aapt 1 rewrites; each one is counted. The app's own res is never touched. */
    static void sanitizeRes(Path res) throws IOException {
        // Looks only at the folders directly under res, and below at the files one level down in
        // each.
        for (Path dir : sorted(res, "")) {
            Matcher m = QUALIFIED_API.matcher(dir.getFileName().toString());
            // A folder qualified for an API level above 29 is deleted whole and counts as one
            // rewrite. For example, drawable-v31 and values-night-v30 are removed, while
            // values-v29 stays.
            if (m.matches() && Integer.parseInt(m.group(1)) > 29) {
                deleteTree(dir);
                rewrites++;
                continue;
            }
            // Folders whose names start with values get the three values rewrites; every other
            // folder only gets the @id rewrite.
            boolean values = dir.getFileName().toString().startsWith("values");
            for (Path f : sorted(dir, ".xml")) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                String r = s;
                if (values) {
                    // <id name="x"/> becomes <item type="id" name="x"/>.
                    r = ID_TAG.matcher(r).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // Drops format from an android: attribute reference and keeps the name: <attr
                    // name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>.
                    r = ANDROID_ATTR_FORMAT.matcher(r).replaceAll("<attr $1");
                    // <dimen name="w">50%</dimen> becomes <item name="w" type="dimen"
                    // format="fraction">50%</item>; dimens without a trailing % are untouched.
                    r = FRACTION_DIMEN.matcher(r).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                } else {
                    // A reference "@id/x" becomes the defining "@+id/x", so the id is created even
                    // if no values file declares it.
                    r = r.replace("\"@id/", "\"@+id/");
                }
                // A file is written and counted once however many rewrites hit it; unchanged files
                // are left as they are.
                if (!r.equals(s)) {
                    Files.writeString(f, r, StandardCharsets.UTF_8);
                    rewrites++;
                }
            }
        }
    }

    /** Links all resources; returns aapt's symbol file (R.txt) of the whole table. */
    static Path aapt(Path target, List<Path> resDirs) throws IOException, InterruptedException {
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("generated-sources/aapt-symbols");
        Path assets = target.resolve("robolectric/assets");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        Files.createDirectories(assets);
        // -f overwrites outputs, -m makes the package folders for R.java, and --auto-add-overlay
        // lets the later -S folders add resources the app's own res does not define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", opts.get("manifest"), "-I", opts.get("framework"), "-S", opts.get("res")));
        // Library res folders follow the app's own, in the order main collected them.
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        // -J writes the app's R.java under generated-sources/r, next to the library R classes, and
        // --custom-package sets its package. -F names the resource table that Robolectric loads.
        cmd.addAll(List.of("-A", assets.toString(), "-J", gen.toString(),
                "-F", target.resolve("robolectric/resources.ap_").toString(),
                "--custom-package", opts.get("package"), "--output-text-symbols", symbols.toString()));
        // The full command is saved before running, so a failed link can be rerun by hand from
        // that file.
        Files.writeString(target.resolve("generated-sources/aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO sends aapt's output to this process's console, and a nonzero exit stops the
        // build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed; command in generated-sources/aapt-command.txt");
        // aapt names the symbol file R.txt inside the --output-text-symbols folder.
        return symbols.resolve("R.txt");
    }

    // ------------------------------------------------------------------------------ R classes

    /** One R class per library package, holding the symbols of its R.txt with the app's values. */
    static void writeLibraryRClasses(Path gen, Path appSymbols, Map<String, Path> rTxts) throws IOException {
        Map<String, String> table = new HashMap<>();
        // Symbol lines read "type kind name value", for example "int string app_name 0x7f0e001b".
        // The limit of 4 keeps an int[] value such as "{ 0x7f040001, 0x7f040002 }" whole in the
        // last field.
        for (String line : Files.readAllLines(appSymbols)) {
            String[] f = line.split(" ", 4);
            // Keyed by kind and name, for example "string app_name"; lines with fewer than four
            // fields are ignored.
            if (f.length == 4) table.put(f[1] + " " + f[2], line);
        }
        String app = opts.get("package");
        int written = 0, missing = 0;
        for (Map.Entry<String, Path> e : rTxts.entrySet()) {
            // aapt has already written the app's own R class.
            if (e.getKey().equals(app)) continue;
            Map<String, List<String>> byType = new LinkedHashMap<>();
            for (String line : Files.readAllLines(e.getValue())) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                // Only the library's kind and name are used; the value always comes from the app's
                // table, and the library's own value is ignored.
                String full = table.get(f[1] + " " + f[2]);
                // A symbol the link did not produce, such as one only defined in a deleted -v30
                // folder, is counted and left out of the class.
                if (full == null) {
                    missing++;
                    continue;
                }
                String[] v = full.split(" ", 4);
                // The type from the app's table decides array or int. For example, "int[]
                // styleable Foo { 0x1, 0x2 }" gives public static final int[] Foo = { 0x1, 0x2 };.
                String decl = v[0].equals("int[]")
                        ? "public static final int[] " + v[2] + " = " + v[3] + ";"
                        : "public static final int " + v[2] + " = " + v[3] + ";";
                // Grouped under the kind from the app's table; kinds appear in the order first met
                // in the library's R.txt.
                byType.computeIfAbsent(v[1], k -> new ArrayList<>()).add(decl);
            }
            StringBuilder sb = new StringBuilder("/* Written by buildtools/AarPrep.java from the library's R.txt. */\n");
            sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                // The TreeSet sorts the declarations and drops exact duplicates, so a symbol
                // listed twice is declared once.
                for (String d : new java.util.TreeSet<>(t.getValue())) sb.append("    ").append(d).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The path follows the package, so com.example.lib gives gen/com/example/lib/R.java.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
            written++;
        }
        System.out.println("AarPrep: " + written + " library R classes, " + missing + " symbols no longer in the table");
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." in the file text without parsing the XML; a manifest
        // without one yields an empty string.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    // ------------------------------------------------------------------------------ files

    static List<Path> sorted(Path dir, String suffix) throws IOException {
        List<Path> out = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
            // An empty suffix selects subdirectories; otherwise it selects entries whose path ends
            // with the suffix, such as ".aar".
            for (Path p : ds) if (suffix.isEmpty() ? Files.isDirectory(p) : p.toString().endsWith(suffix)) out.add(p);
        }
        // Natural Path order, so AARs, jars and folders are handled in the same order whatever
        // order the directory lists them in.
        out.sort(null);
        return out;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            // True as soon as any regular file is found at any depth; a tree of empty folders
            // gives false.
            return walk.anyMatch(Files::isRegularFile);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> walk = Files.walk(from)) {
            for (Path p : walk.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Existing files at the destination are replaced, so among several sources with
                // the same relative path, the last one copied wins.
                Path dest = to.resolve(from.relativize(p).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse path order puts every child before its parent folder, so each directory is
            // already empty when it is deleted.
            for (Path p : walk.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** Converts a pre-AndroidX AAR with the served jetifier-processor (on this program's class path). */
    static class Jetify {
        static Path run(Path aar, Path target) throws IOException {
            // The converted AAR keeps the original file name under aar/jetified.
            Path out = target.resolve("aar/jetified").resolve(aar.getFileName());
            Files.createDirectories(out.getParent());
            com.android.tools.build.jetifier.core.config.Config config =
                    com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig();
            // The library's defaults: not reversed, not the support library itself, fall back when a
            // type is missing, no ambiguous packages, signatures kept, no data binding.
            com.android.tools.build.jetifier.processor.Processor processor =
                    com.android.tools.build.jetifier.processor.Processor.Companion.createProcessor3(
                            config, false, false, true, false, false, null);
            // A single mapping from the original AAR to the output file.
            processor.transform(java.util.Set.of(
                    new com.android.tools.build.jetifier.processor.FileMapping(aar.toFile(), out.toFile())), false);
            System.out.println("AarPrep: jetified " + aar.getFileName());
            // main unpacks this converted copy in place of the original.
            return out;
        }
    }
}
