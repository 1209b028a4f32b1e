/*
 * Copies a tree of XML-like files to a parallel tree, keeping only the text lines that sit between
 * an opening line and a closing line of a listed tag. main reads the input directory and the tag
 * names. The constructor builds and creates the output root by replacing every "xml" in the input
 * path with "raw", and the input directory is passed to processDir from EasyFileVisitor.
 * processFile maps each file path the same way and calls stripxml, which feeds each trimmed line
 * to processLine. The isText flag is the only state shared between lines, and nothing resets it
 * between files.
 */
package uk.ac.renravel.tag.xmlstripper;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class Stripper extends EasyFileVisitor {
    private final String indir;
    private final String outdir;
    private final List<String> tags;
    /**
     * True while inside a listed tag: its opening line sets it and its closing line clears it, so
     * nesting of the same name is not counted.
     */
    private boolean isText = false;

    Stripper(String inputdir, List<String> tags) throws IOException {
        indir = inputdir;
        outdir = indir.replaceAll("xml", "raw");
        this.tags = tags;


        if( Files.notExists(Paths.get(outdir)) ) {
            Files.createDirectories(Paths.get(outdir));
        }
    }

    @Override
    public void processFile(String filename) {

        File infile = new File(filename);
        // Every "xml" becomes "raw", so "data/xml/a.xml" gives "data/raw/a.raw". The loop below
        // rejoins all parts but the last, which gives the parent "data/raw".
        String outfilename = filename.replaceAll("xml", "raw");
        String[] outparts = outfilename.split("/");
        String outdir = outparts[0];
        for(int i = 1; i < outparts.length - 1; i++) {
            outdir += "/"+outparts[i];
        }
        if( Files.notExists(Paths.get(outdir)) ) {
            try {
                // A failure here is only reported; opening the output in stripxml then fails and
                // is reported at the catch below.
                Files.createDirectories(Paths.get(outdir));
            } catch (IOException e) {
                System.err.println("Cannot create directory "+outdir);
                e.printStackTrace();
            }
        }

        File outfile = new File(outfilename);
        // A path with no "xml" would be its own output, and opening it for writing empties it.
        if( outfile.equals(infile) ) {
            System.err.println("No \"xml\" in path, not overwritten: " + filename);
            return;
        }

        try {
            stripxml(infile, outfile);
        } catch (IOException e) {
            System.err.println("IO error on: " + filename);
            e.printStackTrace();
        }


    }

    public void stripxml(File infile, File outfile) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(infile), "UTF-8"));
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile), "UTF-8"))) {

            String line;
            while ((line = reader.readLine()) != null ) {
                String stripped = processLine(line.trim());
                // Tag lines and lines outside listed tags come back empty, and blank text lines
                // are dropped as well, so no empty line reaches the output.
                if( stripped.trim().length() > 0) {
                    writer.write(stripped);
                    writer.newLine();
                }

            }
        }
    }


    /**
     * Only a line starting with "<" is read as a tag. The name is everything between it and ">",
     * or the line's end when the tag runs on, so "<p class=x>" yields "p class=x" and matches no
     * listed "p". The whole line is dropped, including any text after the tag.
     */
    private String processLine(String line) {
        if (line.startsWith("<")) {
            String tag = line.substring(1, line.contains(">") ? line.indexOf(">") : line.length());
            // A closing line clears the flag only for a listed name; any other closing tag leaves
            // it as it was.
            if (tag.startsWith("/")) {
                tag = tag.substring(1);

                if(tags.contains(tag))
                    isText = false;

            } else {
                if (tags.contains(tag) )
                    isText = true;
            }
            return "";
        } else {
            if( isText )
                return line;
            else
                return "";
        }

    }



    public static void main(String[] args) {

        // args[0] is the input directory and every later argument is a tag name, so at least one
        // tag is required.
        if( args.length < 2 ) {
            System.out.println("Requires inputdir and at least 1 XML tag as arguments");
            System.exit(-1);
        }

        List<String> tags = Lists.newArrayList(args);
        // Removes index 0, the directory, leaving only the tag names.
        tags.remove(0);

        try {
            Stripper myStripper = new Stripper(args[0],tags);
            try {
                myStripper.processDir(myStripper.indir);
            } catch (IOException e) {
                System.err.println("Error processing directory "+myStripper.indir);
                e.printStackTrace();
            }
        } catch (IOException e) {
            System.out.println("Error creating output directory based on input directory"+args[0]);
            e.printStackTrace();
        }




    }
}
