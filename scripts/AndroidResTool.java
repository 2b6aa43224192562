import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for scripts/android-res.sh, run with the JDK's single-file launcher.
 *
 * java AndroidResTool.java fix RESDIR...
 *   Rewrites the resources of unpacked AARs (written for aapt2) so that Debian's aapt (aapt1)
 *   accepts them (each RESDIR is an AAR's res folder):
 *  - {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>};
 *  - in a declare-styleable, {@code <attr name="android:foo" format="..."/>} loses its format
 *    (aapt1: 'Attribute "android:foo" has already been defined');
 *  - a declare-styleable's duplicate {@code <attr>} children are dropped;
 *  - in other XML files (layouts...), "@id/x" becomes "@+id/x": aapt1 rejects forward references;
 *  - aapt2's macros (material 1.6+): "@macro/x" is replaced by x's value, {@code <macro>} dropped;
 *  - {@code <dimen name="x">30%</dimen>} becomes {@code <item type="dimen" format="fraction">}.
 *
 * java AndroidResTool.java rgen APP_R_TXT OUT_DIR PACKAGE=LIB_R_TXT...
 *   Writes OUT_DIR/<package>/R.java for each library with just the symbols of the library's own
 *   R.txt and the values aapt gave them in the app's R.txt (--output-text-symbols). aapt's
 *   --extra-packages would write the whole app R (2 MB of source) once per library instead.
 */
public class AndroidResTool {
    public static void main(String[] args) throws Exception {
        List<String> rest = List.of(args).subList(1, args.length);
        switch (args[0]) {
            case "fix": fixAll(rest); break;
            case "rgen": rgen(rest); break;
            default: throw new IllegalArgumentException(args[0]);
        }
    }

    static void fixAll(List<String> dirs) throws Exception {
        int changed = 0;
        Map<String, String> macros = collectMacros(dirs);
        for (String dir : dirs) {
            File[] sub = new File(dir).listFiles(File::isDirectory);
            if (sub == null) continue;
            for (File folder : sub) {
                File[] xmls = folder.listFiles(f -> f.getName().endsWith(".xml"));
                if (xmls == null) continue;
                boolean values = folder.getName().startsWith("values");
                for (File xml : xmls) {
                    boolean c = expandMacros(xml, macros);
                    if (values ? fix(xml) : fixForwardIds(xml)) c = true;
                    if (c) changed++;
                }
            }
        }
        System.out.println("AndroidResTool fix: rewrote " + changed + " files");
    }

    /** aapt2's {@code <macro name="m">value</macro>} (material 1.6+): name -> value, from every values folder. */
    static Map<String, String> collectMacros(List<String> dirs) throws Exception {
        Map<String, String> macros = new HashMap<>();
        for (String dir : dirs) {
            File[] sub = new File(dir).listFiles(f -> f.isDirectory() && f.getName().startsWith("values"));
            if (sub == null) continue;
            for (File folder : sub) {
                File[] xmls = folder.listFiles(f -> f.getName().endsWith(".xml"));
                if (xmls == null) continue;
                for (File xml : xmls) {
                    if (!Files.readString(xml.toPath()).contains("<macro")) continue;
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
                    NodeList list = doc.getElementsByTagName("macro");
                    for (int i = 0; i < list.getLength(); i++) {
                        Element m = (Element) list.item(i);
                        macros.put(m.getAttribute("name"), m.getTextContent().trim());
                    }
                }
            }
        }
        return macros;
    }

    /** Replaces each "@macro/name" by the macro's value and drops the macro definitions. */
    static boolean expandMacros(File file, Map<String, String> macros) throws Exception {
        String text = Files.readString(file.toPath());
        if (!text.contains("@macro/") && !text.contains("<macro")) return false;
        String fixed = text;
        for (int round = 0; round < 5 && fixed.contains("@macro/"); round++) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(fixed);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                if (v == null) throw new IllegalStateException("unknown macro " + m.group(1) + " in " + file);
                m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            fixed = sb.toString();
        }
        fixed = fixed.replaceAll("(?s)<macro\\b[^>]*?(/>|>.*?</macro>)", "");
        if (fixed.equals(text)) return false;
        Files.writeString(file.toPath(), fixed);
        return true;
    }

    /** Layouts etc.: aapt1 rejects a reference to an id defined further down the file. */
    static boolean fixForwardIds(File file) throws Exception {
        String text = Files.readString(file.toPath());
        String fixed = text.replace("\"@id/", "\"@+id/");
        if (fixed.equals(text)) return false;
        Files.writeString(file.toPath(), fixed);
        return true;
    }

    static boolean fix(File file) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(false);
        Document doc = dbf.newDocumentBuilder().parse(file);
        boolean changed = false;

        NodeList ids = doc.getElementsByTagName("id");
        List<Element> idList = new ArrayList<>();
        for (int i = 0; i < ids.getLength(); i++) idList.add((Element) ids.item(i));
        for (Element id : idList) {
            Element item = doc.createElement("item");
            item.setAttribute("type", "id");
            item.setAttribute("name", id.getAttribute("name"));
            while (id.getFirstChild() != null) item.appendChild(id.getFirstChild());
            id.getParentNode().replaceChild(item, id);
            changed = true;
        }

        // <dimen name="x">30%</dimen> (material 1.6+): aapt1 wants the fraction as a typed item
        NodeList dimens = doc.getElementsByTagName("dimen");
        List<Element> dimenList = new ArrayList<>();
        for (int i = 0; i < dimens.getLength(); i++) dimenList.add((Element) dimens.item(i));
        for (Element d : dimenList) {
            if (!d.getTextContent().trim().endsWith("%")) continue;
            Element item = doc.createElement("item");
            item.setAttribute("name", d.getAttribute("name"));
            item.setAttribute("type", "dimen");
            item.setAttribute("format", "fraction");
            item.setTextContent(d.getTextContent().trim());
            d.getParentNode().replaceChild(item, d);
            changed = true;
        }

        NodeList styleables = doc.getElementsByTagName("declare-styleable");
        for (int i = 0; i < styleables.getLength(); i++) {
            Element s = (Element) styleables.item(i);
            Set<String> seen = new HashSet<>();
            List<Node> drop = new ArrayList<>();
            for (Node c = s.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element) || !"attr".equals(c.getNodeName())) continue;
                Element attr = (Element) c;
                String name = attr.getAttribute("name");
                if (!seen.add(name)) { drop.add(c); continue; }
                if (name.startsWith("android:") && attr.hasAttribute("format")) {
                    attr.removeAttribute("format");
                    changed = true;
                }
            }
            for (Node d : drop) { s.removeChild(d); changed = true; }
        }

        if (changed) {
            var t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.transform(new DOMSource(doc), new StreamResult(file));
        }
        return changed;
    }

    static void rgen(List<String> args) throws Exception {
        // "int attr foo 0x7f010000" / "int[] styleable Bar { 0x.., 0x.. }" -> key "attr foo"
        Map<String, String[]> app = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args.get(0)))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) app.put(p[1] + " " + p[2], p);
        }
        Path out = Path.of(args.get(1));
        // package -> type -> field lines; two AARs may share a package: their symbols are merged
        Map<String, Map<String, Set<String>>> packages = new TreeMap<>();
        for (String spec : args.subList(2, args.size())) {
            String pkg = spec.substring(0, spec.indexOf('='));
            Path libR = Path.of(spec.substring(spec.indexOf('=') + 1));
            Map<String, Set<String>> byType = packages.computeIfAbsent(pkg, k -> new TreeMap<>());
            int missing = 0;
            for (String line : Files.readAllLines(libR)) {
                String[] p = line.split(" ", 4);
                if (p.length != 4) continue;
                String[] a = app.get(p[1] + " " + p[2]);
                if (a == null) { missing++; continue; }   // e.g. dropped by a newer version of the library
                byType.computeIfAbsent(a[1], k -> new TreeSet<>())
                    .add("    public static final " + a[0] + " " + a[2] + " = " + a[3] + ";\n");
            }
            if (missing > 0) System.out.println("AndroidResTool rgen: " + pkg + ": " + missing + " symbols of " + libR + " not in the app's R.txt");
        }
        for (Map.Entry<String, Map<String, Set<String>>> e : packages.entrySet()) {
            String pkg = e.getKey();
            StringBuilder java = new StringBuilder("/* Generated by AndroidResTool rgen. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
            e.getValue().forEach((type, fields) -> {
                java.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
                fields.forEach(java::append);
                java.append("  }\n");
            });
            java.append("}\n");
            Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java);
        }
        System.out.println("AndroidResTool rgen: wrote R for " + packages.size() + " library packages");
    }
}
