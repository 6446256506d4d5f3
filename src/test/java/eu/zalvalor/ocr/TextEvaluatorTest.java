/*
 * Runs TextEvaluator.main on temporary text files and reads back the NAME-eval.txt report written
 * beside each one. A report has one "token\t : class" line per token, then a header naming the
 * file, then counts per class and a score. The cases cover every word class, a folder of several
 * files, blank gaps, words broken over lines, and serialize, which turns the three word lists in
 * the working folder into .ser files.
 */
package eu.zalvalor.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TextEvaluatorTest{

    // the lines of NAME-eval.txt beside NAME.txt
    private static List<String> evalOf(Path text) throws Exception{
	// String.replace swaps every ".txt", so b.1.txt maps to b.1-eval.txt.
	String name=text.getFileName().toString().replace(".txt", "-eval.txt");
	return Files.readAllLines(text.resolveSibling(name));
    }

    @Test
    void classifiesEachKindOfWordAndScores(@TempDir Path dir) throws Exception{
	Path page=dir.resolve("page.txt");
	Files.write(page, List.of("λόγος, 1821 ΛΟΓΟΣ δάσκαλός ψψψ abc x"));
	TextEvaluator.main(new String[]{page.toString()});
	List<String> eval=evalOf(page);
	// Punctuation stays in the printed token, and 1821 counts as a dictionary word; index 7, the
	// header line, is skipped.
	assertEquals(List.of("λόγος,\t : word", "1821\t : word", "ΛΟΓΟΣ\t : WORD", "δάσκαλός\t : syll",
			     "ψψψ\t : char", "abc\t : bad+", "x\t : bad1"), eval.subList(0, 7));
	assertEquals(List.of("totWords: 7.0", "dictionary     words  : 2.0", "uppercase      words  : 1.0",
			     "good  syllabic  seq.  : 1.0", "Greek character seq.  : 1.0", "bad   character seq.  : 1.0",
			     "bad single characters : 1.0", "score : 0.5"), eval.subList(8, 16));
    }

    @Test
    void evaluatesEachFileOfAFolderOnItsOwn(@TempDir Path tmp) throws Exception{
	Path dir=Files.createDirectory(tmp.resolve("pages.v2"));
	Files.write(dir.resolve("b.1.txt"), List.of("καλός και abc"));
	Files.write(dir.resolve("b.txt"), List.of("ΝΕΡΟ ψψψ"));
	TextEvaluator.main(new String[]{dir.toString()});
	List<String> a=evalOf(dir.resolve("b.1.txt"));
	List<String> b=evalOf(dir.resolve("b.txt"));
	assertEquals(List.of("καλός\t : word", "και\t : word", "abc\t : bad+"), a.subList(0, 3));
	// b.1.txt gets a report of its own, with none of b.txt's words in its counts.
	assertTrue(a.contains("totWords: 3.0") && a.contains("score : 0.6666666666666666"));
	// The header carries the file's real path and comes right after the word lines.
	assertEquals(List.of("ΝΕΡΟ\t : WORD", "ψψψ\t : char", dir.resolve("b.txt").toRealPath()+" report:", "totWords: 2.0"), b.subList(0, 4));
	assertTrue(b.contains("score : 0.5"));
    }

    @Test
    void countsEachWordOnceAndJoinsBrokenWords(@TempDir Path dir) throws Exception{
	Path page=dir.resolve("page.txt");
	Files.write(page, List.of("λόγος  και", "", "λόγος", "ο σπί-", "τι και", "σπί-", "τι"));
	TextEvaluator.main(new String[]{page.toString()});
	List<String> eval=evalOf(page);
	// A double space and a blank line each leave an empty entry, and σπί- at a line end joins τι
	// from the next line.
	assertEquals(List.of("λόγος\t : word", "\t : ", "και\t : word", "\t : ", "λόγος\t : word", "ο\t : word",
			     "σπίτι\t : word", "και\t : word", "σπίτι\t : word"), eval.subList(0, 9));
	// Empty entries aren't counted, so seven words remain, all found in the dictionary.
	assertEquals(List.of("totWords: 7.0", "dictionary     words  : 7.0"), eval.subList(10, 12));
    }

    @Test
    void serializeWritesExactlyTheWordListsOfTheWorkingFolder() throws Exception{
	String[] dics={"greek.dic", "upgreek.dic", "syllgreek.dic"};
	String[] sers={"grchs.ser", "upgrchs.ser", "syllhs.ser"};
	List<List<String>> lists=List.of(List.of("ήλιος", "νερό"), List.of("ΗΛΙΟΣ"), List.of("^ήλ", "λιος#"));
	// serialize reads and writes fixed names in the current directory, so the finally block
	// deletes them whatever the outcome.
	try{
	    for(int i=0;i<3;i++) Files.write(Path.of(dics[i]), lists.get(i));
	    new TextEvaluator().serialize();
	    for(int i=0;i<3;i++){
		try(ObjectInputStream in=new ObjectInputStream(new FileInputStream(sers[i]))){
		    // Each .ser file holds one serialized set equal to the words of its list.
		    assertEquals(new HashSet<String>(lists.get(i)), (Set<?>)in.readObject());
		}
	    }
	}finally{
	    for(int i=0;i<3;i++){
		Files.deleteIfExists(Path.of(dics[i]));
		Files.deleteIfExists(Path.of(sers[i]));
	    }
	}
    }
}
