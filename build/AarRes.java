import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step: unpacks the AARs (classes and Kotlin module files into the class output), copies their res/ with the
 * rewrites Debian's API-29 aapt2 needs, links them with the app's res/ (R classes, resources apk) and writes
 * Robolectric's test_config.properties. Run as: java build/AarRes.java key=value ...
 */
public class AarRes {
    static final int MAX_API = 29;
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*/>");
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String arg : args) {
            int i = arg.indexOf('=');
            a.put(arg.substring(0, i), arg.substring(i + 1));
        }
        Path aarFiles = Paths.get(a.get("aarFiles"));
        Path aars = Paths.get(a.get("aars"));
        Path classes = Paths.get(a.get("classes"));
        List<Path> aarList = new ArrayList<>();
        if (Files.isDirectory(aarFiles)) {
            try (Stream<Path> s = Files.list(aarFiles)) {
                s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarList::add);
            }
        }
        for (Path aar : aarList) {
            Path dir = aars.resolve(name(aar));
            unzip(aar, dir);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) unzipClasses(jar, classes);
        }
        if (!a.containsKey("aapt")) return;

        String aapt = a.get("aapt");
        Path work = Paths.get(a.get("work"));
        Path framework = Paths.get(a.get("framework"));
        Set<String> frameworkAttrs = frameworkAttrs(framework);
        deleteTree(work);
        Files.createDirectories(work);
        // Macros are collected from every library first, since one library's values may use another's.
        Map<String, String> macros = new HashMap<>();
        for (Path aar : aarList) {
            Path res = aars.resolve(name(aar)).resolve("res");
            for (Path f : files(res)) {
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = MACRO.matcher(read(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        List<String> log = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (Path aar : aarList) {
            String lib = name(aar);
            Path src = aars.resolve(lib);
            Path res = src.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = work.resolve(lib).resolve("res");
            for (Path f : files(res)) {
                String dirName = f.getParent().getFileName().toString();
                Matcher api = API_QUALIFIER.matcher(dirName);
                if (api.find() && Integer.parseInt(api.group(1)) > MAX_API) {
                    log.add(lib + ": left out " + res.relativize(f));
                    continue;
                }
                Path target = out.resolve(res.relativize(f).toString());
                Files.createDirectories(target.getParent());
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String text = read(f);
                String before = text;
                text = MACRO.matcher(text).replaceAll("");
                for (int i = 0; i < 10 && text.contains("@macro/"); i++) {
                    Matcher m = MACRO_REF.matcher(text);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                    m.appendTail(sb);
                    text = sb.toString();
                }
                if (dirName.startsWith("values")) {
                    Matcher m = STYLEABLE_ANDROID_ATTR.matcher(text);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        String attr = m.group(1);
                        String repl = frameworkAttrs.contains(attr) ? m.group()
                                : "<attr name=\"android_" + attr + "\" format=\"float\"/>";
                        m.appendReplacement(sb, Matcher.quoteReplacement(repl));
                    }
                    m.appendTail(sb);
                    text = sb.toString();
                }
                if (!text.equals(before)) log.add(lib + ": rewrote " + res.relativize(f));
                Files.writeString(target, text);
            }
            resDirs.add(out);
            Path rTxt = src.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(src.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        Files.write(work.resolve("rewrites.txt"), log);

        Path gen = Paths.get(a.get("gen"));
        Path apk = Paths.get(a.get("apk"));
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // aapt2: the later -R wins, so the libraries come first and the app last.
        resDirs.add(Paths.get(a.get("appRes")));
        List<String> link = new ArrayList<>(List.of(aapt, "link", "--auto-add-overlay", "--manifest", a.get("manifest"),
                "-I", framework.toString(), "--java", gen.toString(), "-o", apk.toString()));
        for (int i = 0; i < resDirs.size(); i++) {
            Path flata = work.resolve(i + ".flata");
            run(List.of(aapt, "compile", "--dir", resDirs.get(i).toString(), "-o", flata.toString()));
            link.add("-R");
            link.add(flata.toString());
        }
        if (!packages.isEmpty()) {
            link.add("--extra-packages");
            link.add(String.join(":", packages));
        }
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", link));
        run(link);

        Path testConfig = Paths.get(a.get("testConfig"));
        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + Paths.get(a.get("manifest")).toAbsolutePath() + "\n"
                + "android_custom_package=com.evsario.launcher\n");
    }

    static String name(Path aar) {
        String n = aar.getFileName().toString();
        return n.substring(0, n.length() - 4);
    }

    static Set<String> frameworkAttrs(Path framework) throws Exception {
        Process p = new ProcessBuilder("aapt2", "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> out = new HashSet<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                int i = line.indexOf(" attr/");
                if (line.trim().startsWith("resource") && i > 0) out.add(line.substring(i + 6).trim().split("\\s")[0]);
            }
        }
        p.waitFor();
        return out;
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out);
            System.err.println("failed: " + String.join(" ", cmd));
            System.exit(1);
        }
    }

    static List<Path> files(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static String read(Path f) throws IOException {
        return Files.readString(f, StandardCharsets.UTF_8);
    }

    static void unzip(Path zip, Path dir) throws IOException {
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) Files.createDirectories(out);
                else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
