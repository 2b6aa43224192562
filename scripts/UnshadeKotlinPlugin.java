import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * kotlin-android-extensions (the compiler plugin) is built for kotlin-compiler-embeddable, whose
 * IntelliJ classes live under org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin 1.x runs
 * kotlin-compiler, where they are plain com.intellij. This copies the plugin jar with every
 * class file's constant pool pointed back at com.intellij, so that -Xplugin can load it there.
 * Run with the JDK's single-file launcher: java UnshadeKotlinPlugin.java IN.jar OUT.jar
 * With FROM=TO pairs after the two jars, it rewrites those name prefixes instead (android-res.sh
 * points AAR classes built on the old support library at their AndroidX names, as Jetifier does).
 */
public class UnshadeKotlinPlugin {
    static byte[][] FROM = {bytes("org/jetbrains/kotlin/com/intellij/"), bytes("org.jetbrains.kotlin.com.intellij.")};
    static byte[][] TO = {bytes("com/intellij/"), bytes("com.intellij.")};

    public static void main(String[] args) throws Exception {
        if (args.length > 2) {
            FROM = new byte[args.length - 2][];
            TO = new byte[args.length - 2][];
            for (int i = 2; i < args.length; i++) {
                String[] pair = args[i].split("=", 2);
                FROM[i - 2] = bytes(pair[0]);
                TO[i - 2] = bytes(pair[1]);
            }
        }
        int changed = 0;
        try (ZipFile in = new ZipFile(args[0]);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                byte[] data;
                try (InputStream is = in.getInputStream(e)) { data = is.readAllBytes(); }
                if (e.getName().endsWith(".class")) {
                    byte[] fixed = rewriteClass(data);
                    if (fixed != data) changed++;
                    data = fixed;
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        System.out.println("UnshadeKotlinPlugin: rewrote " + changed + " classes into " + args[1]);
    }

    static byte[] rewriteClass(byte[] cls) throws Exception {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(cls));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(cls.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());          // magic
        out.writeInt(in.readInt());          // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {                     // Utf8
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    byte[] r = s;
                    for (int k = 0; k < FROM.length; k++) r = replace(r, FROM[k], TO[k]);
                    if (r != s) changed = true;
                    out.writeShort(r.length);
                    out.write(r);
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6:
                    out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort()); break;
                case 15:
                    out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default:
                    throw new IllegalStateException("constant pool tag " + tag);
            }
        }
        if (!changed) return cls;
        out.write(in.readAllBytes());         // the rest of the class is untouched
        return bos.toByteArray();
    }

    static byte[] replace(byte[] s, byte[] from, byte[] to) {
        ByteArrayOutputStream r = null;
        int start = 0;
        for (int i = 0; i <= s.length - from.length; i++) {
            if (!matches(s, i, from)) continue;
            if (r == null) r = new ByteArrayOutputStream();
            r.write(s, start, i - start);
            r.write(to, 0, to.length);
            start = i + from.length;
            i = start - 1;
        }
        if (r == null) return s;
        r.write(s, start, s.length - start);
        return r.toByteArray();
    }

    static boolean matches(byte[] s, int at, byte[] p) {
        for (int j = 0; j < p.length; j++) if (s[at + j] != p[j]) return false;
        return true;
    }

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.US_ASCII); }
}
