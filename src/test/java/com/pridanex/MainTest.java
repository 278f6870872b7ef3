/*
 * Tests Main's command-line converter end to end. Each test writes an input file into a JUnit
 * temporary folder, runs main through a helper that captures standard output, then reads back the
 * generated .cfg files from that folder. Outputs are named from the input's base name and written
 * beside it.
 */
package com.pridanex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs Main.main and returns what it printed. */
    private static String run(String... args) {
        PrintStream previous = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is restored in finally, so an exception from main cannot leave later
        // tests printing into this buffer.
        System.setOut(new PrintStream(out, true));
        try {
            Main.main(args);
        } finally {
            System.setOut(previous);
        }
        return out.toString();
    }

    private List<String> lines(String name) throws IOException {
        return Files.readAllLines(new File(folder.getRoot(), name).toPath());
    }

    @Test
    public void testConvert() throws IOException {
        // At 100 fps each line gives 101 frames plus its end frame again: 204 in all.
        File input = folder.newFile("anim.txt");
        Files.write(input.toPath(), Arrays.asList(
                "(0, 1000) -> <cg_gunX>[2, 6];",
                "(1000, 2000) -> <cg_gunX>[6, 0];"));

        String printed = run(input.getPath(), "100");

        Assert.assertTrue(printed, printed.contains("Generated 204 frames"));
        Assert.assertEquals(Arrays.asList("Developer 1;", "com_maxfps 100;", "exec \"anim_0000.cfg\";"), lines("anim.cfg"));
        List<String> first = lines("anim_0000.cfg");
        // The first file holds 200 frame lines, and a final line chains to the next file: 200 here
        // plus 4 in the last file gives the 204 frames reported.
        Assert.assertEquals(201, first.size());
        // Frame 50 of the first line lies halfway through 0..1000 ms, so the value is 2 + (6 - 2)
        // * 0.5 = 4.000.
        Assert.assertEquals("cg_gunX 4.000; wait;", first.get(50));
        Assert.assertEquals("exec \"anim_0001.cfg\";", first.get(200));
        List<String> last = lines("anim_0001.cfg");
        Assert.assertEquals(5, last.size());
        Assert.assertEquals("cg_gunX 0.000; wait;", last.get(3));
        Assert.assertEquals("Developer 0", last.get(4));
    }

    @Test
    public void testInputWithoutTxtExtensionIsKept() throws IOException {
        File input = folder.newFile("anim");
        Files.write(input.toPath(), Arrays.asList("(0, 1000) -> <cg_gunX>[2, 6];"));

        run(input.getPath(), "10");

        Assert.assertEquals(Arrays.asList("(0, 1000) -> <cg_gunX>[2, 6];"), lines("anim"));
        Assert.assertEquals("exec \"anim_0000.cfg\";", lines("anim.cfg").get(2));
        // At 10 fps one line gives 11 frames plus its end frame again, so Developer 0 follows at
        // index 12.
        Assert.assertEquals("Developer 0", lines("anim_0000.cfg").get(12));
    }

    @Test
    public void testNoArgs() {
        Assert.assertEquals("No args!", run().trim());
    }

    @Test
    public void testEmptyFileWritesOnlyDeveloper0() throws IOException {
        File input = folder.newFile("empty.txt");

        run(input.getPath(), "60");

        // With no input lines no frames are produced, and only the closing command is written.
        Assert.assertEquals(Arrays.asList("Developer 0"), lines("empty_0000.cfg"));
    }
}
