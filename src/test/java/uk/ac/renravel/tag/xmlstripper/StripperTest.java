/*
 * Tests Stripper through its command-line entry and its stripxml method, using files written into
 * a JUnit temporary folder. The first test expects .xml files in a folder tree to yield matching
 * .raw files under a sibling raw folder, and a .txt input to stay unchanged.
 */
package uk.ac.renravel.tag.xmlstripper;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StripperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Path write(String name, String text) throws IOException {
        Path p = tmp.getRoot().toPath().resolve(name);
        // Creates missing parent folders, so nested names like xml/sub/b.xml can be written in one
        // call.
        Files.createDirectories(p.getParent());
        return Files.writeString(p, text);
    }

    @Test
    public void stripsFolderAndSubfolders() throws IOException {
        write("xml/a.xml", "<p>\none\n</p>\nx\n<q>\ntwo\n</q>\n");
        write("xml/sub/b.xml", "<q>\nthree\n</q>\n");
        Stripper.main(new String[] {tmp.getRoot() + "/xml", "p", "q"});
        Path raw = tmp.getRoot().toPath().resolve("raw");
        assertEquals(List.of("one", "two"), Files.readAllLines(raw.resolve("a.raw")));
        assertEquals(List.of("three"), Files.readAllLines(raw.resolve("sub/b.raw")));
        Path notes = write("in/n.txt", "<p>\nkeep\n</p>\n");
        Stripper.main(new String[] {tmp.getRoot() + "/in", "p"});
        assertEquals("<p>\nkeep\n</p>\n", Files.readString(notes));
    }

    @Test
    public void keepsOnlyListedTagsTextTrimmed() throws IOException {
        // Only tag content should survive: the multi-line x tag, inner b tag lines, blank lines
        // and the text out and c outside p all drop, leaving a, b and d trimmed.
        Path in = write("in.txt", "<x\ny=1>\nout\n<p>\n  a  \n<b>\nb\n</b>\n\n   \n</p>\nc\n<p>\nd\n</p>\n");
        File out = new File(tmp.getRoot(), "out.txt");
        new Stripper(tmp.getRoot().getPath(), List.of("p")).stripxml(in.toFile(), out);
        assertEquals(List.of("a", "b", "d"), Files.readAllLines(out.toPath()));
    }
}
