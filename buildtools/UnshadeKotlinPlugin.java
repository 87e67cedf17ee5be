/*
 * Copies a jar entry by entry, rewriting the constant pool of each .class file so that shaded
 * IntelliJ package names become plain ones; other entries pass through byte for byte. main streams
 * each entry's bytes through rewriteClass. rewriteClass walks the pool by tag, edits only Utf8
 * constants and copies everything after the pool untouched. When no string changed, it returns the
 * input array itself, which lets main count the rewritten classes.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Makes the published kotlin-android-extensions compiler plugin loadable by kotlin-maven-plugin.
 * The jar is built against kotlin-compiler-embeddable, whose IntelliJ classes are shaded under
 * org.jetbrains.kotlin.com.intellij, while kotlin-maven-plugin runs the unshaded compiler. Every
 * constant-pool string naming the shaded package is rewritten to the plain one.
 *
 * Usage: java UnshadeKotlinPlugin.java in.jar out.jar
 */
public class UnshadeKotlinPlugin {
    /**
     * The slash form covers internal names and descriptors, the dot form covers names held as
     * text. Each pair is applied in turn to every Utf8 constant.
     */
    private static final String[][] REWRITES = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] args) throws IOException {
        int rewritten = 0;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(args[0])));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(args[1])))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads only the current entry, since ZipInputStream stops at the entry's end.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    byte[] changed = rewriteClass(data);
                    // An identity comparison: rewriteClass returns the very same array when no
                    // constant changed.
                    if (changed != data) rewritten++;
                    data = changed;
                }
                // A fresh entry carries only the name, so entry times and other metadata are not
                // kept.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        System.out.println("UnshadeKotlinPlugin: " + rewritten + " classes rewritten");
    }

    /** Returns the class with its Utf8 constants rewritten, or the same array when nothing changed. */
    static byte[] rewriteClass(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        // Magic number, then minor and major version, all copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The pool count is one more than the number of slots used, because indices start at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] utf = new byte[in.readUnsignedShort()];
                    in.readFully(utf);
                    // ISO-8859-1 maps each byte to one char and back, so the modified UTF-8 bytes
                    // survive unchanged except where the ASCII prefixes are replaced.
                    String s = new String(utf, StandardCharsets.ISO_8859_1);
                    String r = s;
                    for (String[] rw : REWRITES) r = r.replace(rw[0], rw[1]);
                    if (!r.equals(s)) changed = true;
                    byte[] w = r.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(w.length);
                    out.write(w);
                    break;
                }
                // Class, String, MethodType, Module and Package constants each hold one two-byte
                // index.
                case 7: case 8: case 16: case 19: case 20:
                    copy(in, out, 2); break;
                // MethodHandle: one kind byte and a two-byte index.
                case 15:
                    copy(in, out, 3); break;
                // Four-byte entries: Integer, Float, the three member references, NameAndType,
                // Dynamic and InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    copy(in, out, 4); break;
                // Long and Double take eight bytes and two pool slots, so the index skips one.
                case 5: case 6:
                    copy(in, out, 8); i++; break;
                default:
                    // With an unknown tag the pool can't be walked further, so the whole run stops
                    // with an exception.
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        // When no string changed, nothing after the pool is read, because the original bytes are
        // returned.
        if (!changed) return data;
        // Fields, methods and attributes refer to the pool by index, so they are copied as they
        // are.
        copyRest(in, out);
        return bytes.toByteArray();
    }

    private static void copy(InputStream in, DataOutputStream out, int n) throws IOException {
        byte[] b = new byte[n];
        // The wrapper adds no buffering, so exactly n bytes are taken from the shared stream.
        new DataInputStream(in).readFully(b);
        out.write(b);
    }

    private static void copyRest(InputStream in, DataOutputStream out) throws IOException {
        out.write(in.readAllBytes());
    }
}
