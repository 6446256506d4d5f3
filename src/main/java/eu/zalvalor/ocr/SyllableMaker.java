/*
 * Builds a list of distinct Greek syllables. Each line of greek.dic is split into words, and each
 * word is hyphenated with the tree loaded from the hyph folder. The marked pieces are gathered in
 * a HashSet and written one per line to t3.txt.
 */
package eu.zalvalor.ocr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.fop.hyphenation.Hyphenation;
import org.apache.fop.hyphenation.HyphenationTree;
import org.apache.fop.hyphenation.Hyphenator;

public class SyllableMaker{

    
    public SyllableMaker() {
	this.init();
    }

    
    public void init(){
    }
    
    
    public String eval(String text){
	String res=null;
	return res;
    }
    
    
    public static void main(String[] args) throws FileNotFoundException, IOException{
	
	// the folder that holds greek.dic and hyph/, and gets t3.txt
	String dir=args.length>0?args[0]:"/home/user/lab10";
	BufferedReader dicBr=new BufferedReader(new FileReader(dir+"/greek.dic"));
	BufferedReader dicBr2=new BufferedReader(new FileReader(dir+"/greek.dic"));
	BufferedWriter bw=new BufferedWriter(new FileWriter(dir+"/t3.txt"));
	ArrayList<String> dicAL=new ArrayList<String>(1000000);
	ArrayList<String> syllAL=new ArrayList<String>(1000000);
	HashSet<String> hs=new HashSet<String>(100000);
	String line=null;
	HyphenationTree htree=Hyphenator.getUserHyphenationTree("el_EL", dir+"/hyph"); 
	Hyphenation hp=null;
	String s=null;
	try{
	    int counter=0;
	    while((line=dicBr.readLine())!=null){
		counter++;
		if(counter%10000==0) System.out.println(counter);
		dicAL.add(line.replaceAll("_",""));
		// An error on one line is printed, and reading goes on with the next line.
		try{
		    String[] items=line.split("[ ,.;\u0387]");
		    for(int i=0;i<items.length;i++){
			hp=htree.hyphenate(items[i],0,0);
			int[] poss=null;
			int beg=0;
			int end=items[i].length();
			// With no hyphenation points the word is a single piece, so it gets only the "#"
			// marker.
			if(hp==null){
			    poss=new int[1];
			    poss[0]=end;
			}else{
			    int[] ips=hp.getHyphenationPoints();
			    poss=new int[ips.length+1];
			    System.arraycopy(ips, 0, poss, 0, ips.length);
			    poss[poss.length-1]=end;
			}
			// "^" marks a word-initial syllable, "#" a word-final one
			for(int idx=0;idx<poss.length;idx++){
			    int pos=0;
			    if(idx<poss.length-1){
				// An inner piece ends one character past its point, while the next piece starts at
				// the point. For a six-letter word with point 2, poss is {2,6}, giving "^"+chars
				// 0–2 and chars 2–5+"#".
				pos=poss[idx]+1;
				String syll=null;
				if(idx==0) syll="^";
				else syll="";
				syll=syll+items[i].substring(beg, pos);
				hs.add(syll);
			    }else{ 
				pos=poss[idx];
				String syll=items[i].substring(beg, pos)+"#";
				hs.add(syll);
			    }
			    beg=poss[idx];
			}			
		    }
		}catch(Exception ex1){
		    ex1.printStackTrace();
		}
	    }
	    System.out.println(hs.size());
	    Iterator<String> it=hs.iterator();
	    while(it.hasNext()){
		// Underscores are removed only here, so set entries that differ just by underscores come
		// out as equal lines.
		bw.write(it.next().replaceAll("_",""));
		bw.newLine();
	    }
	    bw.close();
	}catch(Exception ex) { 
	    ex.printStackTrace(System.err); 
	};
    }
}
