/*
 * Runs SyllableMaker on a temporary folder holding the Greek hyphenation patterns and a small word
 * list, then checks the marked syllables it writes to t3.txt.
 */
package eu.zalvalor.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SyllableMakerTest{

    @Test
    void writesMarkedSyllablesOfEveryWord(@TempDir Path dir) throws Exception{
	Files.createDirectory(dir.resolve("hyph"));
	Files.copy(Paths.get(SyllableMakerTest.class.getResource("/hyph/el_EL.hyp").toURI()), dir.resolve("hyph/el_EL.hyp"));
	// Commas split a line into words and underscores vanish, so καλη_μέρα comes out as καλημέρα#.
	Files.write(dir.resolve("greek.dic"), List.of("λόγος", "καλη_μέρα", "άνθρωπος,θάλασσα"));
	SyllableMaker.main(new String[]{dir.toString()});
	// Set comparison ignores order and repeats; ^ marks a word's first piece and # its last.
	assertEquals(new TreeSet<String>(List.of("^άνθρωπ", "πος#", "^θάλασσ", "σα#", "λόγος#", "καλημέρα#")),
		     new TreeSet<String>(Files.readAllLines(dir.resolve("t3.txt"))));
    }
}
