/*
 * Scores how much of a text file reads as Greek. init loads the Greek hyphenation tree and three
 * word sets from serialized resources, and serialize rebuilds those sets from plain dictionary
 * files. eval joins words broken by a hyphen at line end and puts each word in the first of six
 * classes it passes. It then writes a tag per word and a weighted-score report. main runs eval on
 * one file or on each file in a folder.
 */
package eu.zalvalor.ocr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.fop.hyphenation.Hyphenation;
import org.apache.fop.hyphenation.HyphenationTree;
import org.apache.fop.hyphenation.Hyphenator;

public class TextEvaluator{

    int n;
    String inputFileName = null;
    BufferedReader br = null;
    BufferedWriter bw = null;
    BufferedReader grcBr = null;
    BufferedReader upGrcBr = null;
    BufferedReader syllBr = null;
    
    /**
     * These sets are read by init() or rebuilt by serialize(). grcHs decides the "word" class,
     * upGrcHs decides the "WORD" class, and syllHs holds the marked syllables that testSyllSeq
     * looks up.
     */
    HashSet<String> grcHs = new HashSet<String>();
    HashSet<String> upGrcHs = new HashSet<String>();
    HashSet<String> syllHs = new HashSet<String>();

    /**
     * Holds the words of the file being evaluated, after end-of-line hyphen joining.
     */
    ArrayList<String> wordL = new ArrayList<String>();
    HyphenationTree htree=null;

    // counters -- {word, word-uppercase, word-syllable, word-char, bad+, bad1}
    double tot = 0.0;
    double lev1 = 0.0; 
    double lev2 = 0.0; 
    double lev3 = 0.0; 
    double lev4 = 0.0; 
    double lev5 = 0.0; 
    double lev6 = 0.0; 

    public TextEvaluator() throws FileNotFoundException, IOException, ClassNotFoundException{
	this.init();
    }

    
    public void serialize() throws FileNotFoundException, IOException{
	// the sets init() loaded are replaced, not added to
	grcHs.clear();
	upGrcHs.clear();
	syllHs.clear();
	// Files are read from the working directory, one set entry per line.
	grcBr        = new BufferedReader(new FileReader("greek.dic"));
	upGrcBr      = new BufferedReader(new FileReader("upgreek.dic"));
	syllBr       = new BufferedReader(new FileReader("syllgreek.dic"));

	String line=null;
	while((line=grcBr.readLine())!=null) grcHs.add(line);
	while((line=upGrcBr.readLine())!=null) upGrcHs.add(line);
	while((line=syllBr.readLine())!=null) {
	    syllHs.add(line);
	}
	grcBr.close();
	upGrcBr.close();
	syllBr.close();

	ObjectOutput out=new ObjectOutputStream(new FileOutputStream("grchs.ser"));
	out.writeObject(grcHs);
	out.close();

	out=new ObjectOutputStream(new FileOutputStream("upgrchs.ser"));
	out.writeObject(upGrcHs);
	out.close();

	out=new ObjectOutputStream(new FileOutputStream("syllhs.ser"));
	out.writeObject(syllHs);
	out.close();

    }


    public void init() throws IOException, ClassNotFoundException{
	System.err.println("start init");
	htree=Hyphenator.getFopHyphenationTree("el_EL");
	System.err.println("hyph loaded");
	// Loaded from the classpath, not from the working directory where serialize() writes, so the
	// .ser files must be copied under eu/zalvalor/resources.
	ObjectInputStream in=new ObjectInputStream(ClassLoader.getSystemResourceAsStream("eu/zalvalor/resources/grchs.ser"));
	grcHs=(HashSet<String>)in.readObject();
	in.close();
	System.err.println("grcHs loaded");
	in=new ObjectInputStream(ClassLoader.getSystemResourceAsStream("eu/zalvalor/resources/upgrchs.ser"));
	upGrcHs=(HashSet<String>)in.readObject();
	in.close();
	System.err.println("upGrcHs loaded");
	in=new ObjectInputStream(ClassLoader.getSystemResourceAsStream("eu/zalvalor/resources/syllhs.ser"));
	syllHs=(HashSet<String>)in.readObject();
	in.close();
	System.err.println("syllHs loaded");
    }

    
    public void eval(String fileName) throws IOException{

	// Counters and the word list are reset so one instance can evaluate many files in turn, as
	// main does.
	lev1 = 0;
	lev2 = 0;
	lev3 = 0;
	lev4 = 0;
	lev5 = 0;
	lev6 = 0;
	tot = 0;
	wordL.clear();

	br = new BufferedReader(new FileReader(fileName));
	// Only the last extension of the file name is cut: "in/page.1.txt" becomes "in/page.1-eval.txt".
	String outFileName = fileName.replaceAll("(\\.[^./\\\\]*)$", "")+"-eval.txt";
	// The extension pattern cannot cross a slash, so "v1.2/notes" becomes "v1.2/notes-eval.txt".
	// The output is written beside the input.
	bw = new BufferedWriter(new FileWriter(outFileName));
	String line=null;
	String prevPart="";
	// split lines into words, joining words hyphenated at line end
	while((line=br.readLine())!=null){
	    // Splitting on single spaces keeps an empty string between two adjacent spaces as a word.
	    String[] words=line.split(" ");
	    for(int i=0;i<words.length;i++){
		if(i==0){
		    words[i]=prevPart+words[i];
		    prevPart="";
		}
		if(i==words.length-1){
		    // A last word ending in '-' is held without the dash and prefixed to the next line's
		    // first word. For example, "exam-" followed by "ple" gives "example".
		    if(words[i].length()>0 && words[i].charAt(words[i].length()-1)=='-'){
			prevPart=words[i].substring(0,words[i].length()-1); 
		    }else{
			wordL.add(words[i]);
		    }
		}else{
		    wordL.add(words[i]);
		}
	    }
	}
	br.close();
	Iterator<String> it=wordL.iterator();
	String val="";
	String sample=null;
	String sampleOrig=null;
	while(it.hasNext()){
	    val="";
	    sampleOrig=it.next();
	    // Punctuation is stripped for the set and syllable tests, but the character test and the
	    // length checks use the original word.
	    sample=sampleOrig.replaceAll("[.,;\u0387\\(\\)]","");  // take away punctuation signs
	    // Classes are tried from best to worst, and only the first match counts. A word that
	    // passes none keeps an empty tag and adds to no counter.
	    if(grcHs.contains(sample) || sample.matches("[0-9]+")){
		lev1++;
		val="word";
	    }else if(upGrcHs.contains(sample)){
		lev2++;
		val="WORD";
	    }else if(testSyllSeq(sample)){
		lev3++;
		val="syll";
	    }else if(testCharSeq(sampleOrig) && sampleOrig.length()>1){
		lev4++;
		val="char";
	    }else if(sampleOrig.length()>1){
		lev5++;
		val="bad+";
	    }else if(!sampleOrig.isEmpty()){
		lev6++;
		val="bad1";
	    }
	    bw.write(sampleOrig+"\t : "+val);
	    bw.newLine();
	}
	bw.write(fileName+" report:");
	bw.newLine();
	double totwords=lev1+lev2+lev3+lev4+lev5+lev6;
	bw.write("totWords: "+totwords);
	bw.newLine();
	bw.write("dictionary     words  : "+lev1);
	bw.newLine();
	bw.write("uppercase      words  : "+lev2);
	bw.newLine();
	bw.write("good  syllabic  seq.  : "+lev3);
	bw.newLine();
	bw.write("Greek character seq.  : "+lev4);
	bw.newLine();
	bw.write("bad   character seq.  : "+lev5);
	bw.newLine();
	bw.write("bad single characters : "+lev6);
	bw.newLine();
	// Weights are 1, 0.75, 0.5 and 0.25, and the bad classes add nothing. For example, 6 word, 2
	// WORD, 1 syll and 1 bad+ out of 10 give (6+1.5+0.5)/10 = 0.8. With no counted words the score
	// is 0/0 and prints NaN.
	bw.write("score : "+(lev1+ 0.75*lev2 + 0.5*lev3 + 0.25*lev4)/totwords);
	bw.newLine();
	bw.close();
    }


    // true if every syllable of the word (with "^" initial and "#" final markers) is known
    private boolean testSyllSeq(String str){
	boolean res=false;	
	// Syllables are cut exactly as in SyllableMaker.main, with the same one-character overlap and
	// "^"/"#" markers, so lookups match only entries built that way.
	Hyphenation hp=htree.hyphenate(str,0,0);
	int[] poss=null;
	int beg=0;
	int end=str.length();
	if(hp==null){
	    poss=new int[1];
	    poss[0]=end;
	}else{
	    int[] ips=hp.getHyphenationPoints();
	    poss=new int[ips.length+1];
	    System.arraycopy(ips, 0, poss, 0, ips.length);
	    poss[poss.length-1]=end;
	}
	String syll="";
	for(int idx=0;idx<poss.length;idx++){
	    int pos=0;
	    if(idx<poss.length-1){
		pos=poss[idx]+1;
		if(idx==0) syll="^";
		else       syll="";
		syll=syll+str.substring(beg, pos);
	    }else{ 
		pos=poss[idx];
		syll=str.substring(beg, pos)+"#";
	    }
	    beg=poss[idx];
	    // The first unknown syllable rejects the word. A word is accepted only when all its pieces
	    // are in syllHs.
	    if(!syllHs.contains(syll))
		return false;
	    res=true;
	}
	return res;
    }

    // optional opening parenthesis, Greek characters or apostrophes, optional closing punctuation
    private boolean testCharSeq(String str){
	// U+0387 is left out of the letter ranges, so it is accepted only as the single trailing mark.
	// "(λόγος)" passes, but "λόγος.." does not.
	return str.matches("[\\(]?[\u2019\u0370-\u0386\u0388-\u03ff\u1f00-\u1fff]+[.,;\u0387\\)]?");
    }


    public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException{
	// The constructor loads all resources once, and the same instance is reused for every file.
	TextEvaluator te = new TextEvaluator();
	File f = new File(args[0]);
	if(f.isDirectory()){
	    File[] files = f.listFiles();
	    // Only regular files directly inside the folder are evaluated; subfolders are skipped.
	    for(File file : files) {
		if(file.isFile()) te.eval(file.getCanonicalPath());
	    }
	}else{
	    te.eval(f.getCanonicalPath());
	}

    }
}
