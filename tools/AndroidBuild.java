// Build step run by Maven (exec-maven-plugin) with Java's single-file launcher. Maven cannot put
// AARs on a class path and Debian's aapt v1 cannot read today's AAR resources, so this does by hand
// what the Android Gradle plugin would:
//   main <aar dir> <android-all jar>
//                                unpack each AAR's classes into target/classes, rewrite its res/
//                                into a form aapt v1 reads, build the resource table with aapt,
//                                write one R class per library package and Robolectric's config
//   test <aar dir>               unpack test-only AARs' classes into target/test-classes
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
 * All paths are relative to the working directory, so the build must run from the module root,
 * where target/ and src/main sit.
 */
public class AndroidBuild {
    static final Path TARGET = Paths.get("target");
    /**
     * The platform's resource package, passed to aapt with -I so that android: references resolve.
     * It must exist at this fixed path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // The first argument picks the mode. An empty argument list throws
        // ArrayIndexOutOfBoundsException, and "main" also reads two more arguments.
        switch (args[0]) {
            case "main": mainResources(Paths.get(args[1]), Paths.get(args[2])); break;
            case "test": unpackClasses(Paths.get(args[1]), TARGET.resolve("test-classes")); break;
            default: throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * A missing directory gives an empty list, so a module without AARs still builds. Sorting by
     * path keeps the unpack order and the order of the -S overlays the same on every run.
     */
    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Takes classes.jar and every jar under libs/ from each AAR. Because unpackJar replaces
     * existing files, a class present in two AARs ends up as the copy from the AAR sorted last.
     */
    static void unpackClasses(Path aarDir, Path classes) throws IOException {
        for (Path aar : aars(aarDir)) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unpackJar(zip.getInputStream(e), classes);
                    }
                }
            }
        }
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        // Reads the nested jar straight from the AAR entry's stream, with no temporary file.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Only .class and .kotlin_module entries are copied. Resources, manifests and
            // module-info.class are dropped.
            if (e.isDirectory() || !(e.getName().endsWith(".class") || e.getName().endsWith(".kotlin_module")) || e.getName().endsWith("module-info.class")) continue;
            Path dest = classes.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            // ZipInputStream stops at the end of the current entry, so this copies one file.
            // REPLACE_EXISTING lets reruns and duplicate classes overwrite.
            Files.copy(jar, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Order matters: unpack classes, extract each AAR's res and R.txt, build one aapt command, run
     * it, derive the library R classes from the merged symbols, then write the test config.
     */
    static void mainResources(Path aarDir, Path androidAll) throws Exception {
        unpackClasses(aarDir, TARGET.resolve("classes"));
        Path resRoot = TARGET.resolve("aar-res");
        // Cleared first so that res from an AAR removed since the last run does not linger as an
        // overlay.
        deleteTree(resRoot);
        Map<String, Path> libraryRTxt = new TreeMap<>();
        // -m writes R.java into package directories under -J, and --auto-add-overlay lets library
        // -S dirs add resources the app lacks. aapt v1 gives the leftmost -S precedence, so the
        // app's src/main/res wins over every library.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (Path aar : aars(aarDir)) {
            // For example, foo.aar is extracted to target/aar-res/foo.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = resRoot.resolve(name);
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        // AAR manifests are plain text, so a regex reads the first package=
                        // attribute. Without one, pkg stays null and the AAR gets no R class.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt") || n.startsWith("res/")) {
                        Path dest = dir.resolve(n);
                        Files.createDirectories(dest.getParent());
                        // Only XML goes through rewrite. Images, other binaries and R.txt are
                        // copied byte for byte.
                        if (n.endsWith(".xml")) {
                            Files.writeString(dest, rewrite(n, read(zip, e)));
                        } else {
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
            // An AAR with no res/ adds no -S.
            if (Files.isDirectory(dir.resolve("res"))) {
                inlineMacros(dir.resolve("res"));
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
            // A missing or empty R.txt, or a missing package, gives no R class. merge keeps the
            // first path, so when two AARs share a package, the one sorted first supplies the
            // names.
            if (pkg != null && Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                libraryRTxt.merge(pkg, dir.resolve("R.txt"), (a, b) -> a);
            }
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            command.addAll(List.of("-A", "src/main/assets"));
        }
        Path gen = TARGET.resolve("generated-sources/r");
        Path symbols = TARGET.resolve("r-txt");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // The second -I adds the newer platform symbols. --output-text-symbols writes the merged
        // table's R.txt, which libraryRClasses reads, and -F writes the resource package that the
        // test config points to.
        command.addAll(List.of("-I", FRAMEWORK, "-I", frameworkExtras(androidAll).toString(),
                "-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", TARGET.resolve("resources.ap_").toString()));
        run(command);
        // Must come after run, because aapt writes the merged R.txt.
        libraryRClasses(symbols.resolve("R.txt"), libraryRTxt, gen);
        // Robolectric reads this file from the test class path. The paths are absolute, so the
        // test JVM's working directory does not matter.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_custom_package=org.galsarel.aghaejazehwv\n"
                + "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + TARGET.resolve("resources.ap_").toAbsolutePath() + "\n");
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Rewrites the aapt2-only forms that have an aapt v1 equivalent of the same meaning. */
    static String rewrite(String name, String xml) {
        // startsWith also matches qualified folders such as res/values-v21.
        boolean values = name.startsWith("res/values");
        if (values) {
            // Both the self-closing and the empty-body forms of <id name="x"> become <item
            // type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // Only values ending in % match. For example, <dimen name="w">50%</dimen> becomes a
            // fraction item with 50%.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                    "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
            // (?s) lets a block span lines, and the lazy .*? ends at the first closing tag, so
            // each styleable is handled on its own. Inside one, format is dropped from android:
            // attrs in either attribute order, while other attrs keep it.
            Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(xml);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String block = m.group()
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // quoteReplacement keeps any $ or \ in the block from being read as a group
                // reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(block));
            }
            m.appendTail(sb);
            xml = sb.toString();
        } else {
            // In layouts and other non-values XML, every "@id/ reference becomes "@+id/, so aapt
            // v1 creates the id even when no values file declares it.
            xml = xml.replaceAll("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /** aapt v1 has no macros: each {@code @macro/x} reference takes the macro's value. */
    static void inlineMacros(Path res) throws IOException {
        // Macros from all XML files of this AAR's res share one map. A name defined twice keeps
        // whichever definition is read last.
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String xml = Files.readString(f);
            Matcher m = def.matcher(xml);
            boolean found = false;
            while (m.find()) { macros.put(m.group(1), m.group(2).trim()); found = true; }
            // The definitions are stripped from the file, since aapt v1 would not accept <macro>.
            if (found) Files.writeString(f, def.matcher(xml).replaceAll(""));
        }
        if (macros.isEmpty()) return;
        for (Path f : files) {
            String xml = Files.readString(f);
            String out = xml;
            // Up to five passes resolve macros whose value names another macro. Any @macro/ still
            // left after that stays as it is.
            for (int i = 0; i < 5 && out.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    // A reference is replaced only when a quote or < follows it, so @macro/a
                    // cannot match inside @macro/ab. For example, text="@macro/t" with t =
                    // @string/x becomes text="@string/x".
                    out = out.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                            .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                }
            }
            if (!out.equals(xml)) Files.writeString(f, out);
        }
    }

    /**
     * framework-res.apk predates android:lStar and the system_* colours that today's libraries
     * name: a package "android" with just those symbols, at their API-35 ids, fills the gap.
     */
    static Path frameworkExtras(Path androidAll) throws Exception {
        // Rebuilt from scratch on every run.
        Path dir = TARGET.resolve("android-extras");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder values = new StringBuilder("<resources>\n");
        // A null parent makes classes load only from the android-all jar, not from this tool's own
        // class path.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            Field lStar = loader.loadClass("android.R$attr").getField("lStar");
            // %08x writes the id as eight hex digits, e.g. 16843009 gives 0x01010101.
            values.append(String.format("<attr name=\"lStar\" format=\"float\"/>\n<public type=\"attr\" name=\"lStar\" id=\"0x%08x\"/>\n", lStar.getInt(null)));
            for (Field f : loader.loadClass("android.R$color").getFields()) {
                // Each system_ colour gets a placeholder value of opaque black, pinned by <public>
                // to the id read from android-all.
                if (!f.getName().startsWith("system_")) continue;
                values.append(String.format("<color name=\"%s\">#ff000000</color>\n<public type=\"color\" name=\"%s\" id=\"0x%08x\"/>\n",
                        f.getName(), f.getName(), f.getInt(null)));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values.append("</resources>\n"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("extras.apk");
        // -x asks aapt for non-application (extending) ids, so the <public> entries keep the
        // platform's ids.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** One R class per library package: its own R.txt names with the ids of the merged table. */
    static void libraryRClasses(Path merged, Map<String, Path> libraries, Path gen) throws IOException {
        // R.txt lines read "type kind name value", e.g. "int string app_name 0x7f0e0001", keyed
        // here as "string app_name". The limit of 4 keeps an int[] value such as "{ 0x1, 0x2 }"
        // whole in the last field.
        Map<String, String> lines = new HashMap<>();
        for (String line : Files.readAllLines(merged)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) lines.put(p[1] + " " + p[2], line);
        }
        for (Map.Entry<String, Path> lib : libraries.entrySet()) {
            // The app's own package is skipped because aapt's -J already wrote its R.
            if (lib.getKey().equals("org.galsarel.aghaejazehwv")) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(lib.getValue())) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String have = lines.get(p[1] + " " + p[2]);
                // Names in a library's R.txt that are missing from the merged table get no field.
                if (have == null) continue;
                String[] h = have.split(" ", 4);
                String value = h[3];
                // int[] values are brace lists, so prefixing new int[] turns them into a valid
                // Java initializer.
                if (h[0].equals("int[]")) value = "new int[]" + value;
                types.computeIfAbsent(p[1], t -> new StringBuilder())
                        .append("    public static ").append(h[0]).append(' ').append(h[2]).append(" = ").append(value).append(";\n");
            }
            // The TreeMap writes the inner classes sorted by resource kind.
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            Path out = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java.append("}\n"));
        }
    }

    /**
     * inheritIO shows aapt's output in Maven's log. A nonzero exit aborts the build and names the
     * full command.
     */
    static void run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path before its parent, so every directory is already empty
            // when it is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
