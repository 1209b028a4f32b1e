package uk.ac.renravel.tag.xmlstripper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Walks a folder and its subfolders and hands each regular file's path to processFile.
 */
public abstract class EasyFileVisitor {

    public abstract void processFile(String filename);

    public void processDir(String dir) throws IOException {
        try (Stream<Path> paths = Files.walk(Paths.get(dir))) {
            paths.filter(Files::isRegularFile).forEach(p -> processFile(p.toString()));
        }
    }
}
