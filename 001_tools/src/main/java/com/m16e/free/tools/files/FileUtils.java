package com.m16e.free.tools.files;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.debug.DebugFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 *  This class contains general utilities methods for files and directories.
 */
public class FileUtils {



	public static final String jpeg = "jpeg";
	public static final String jpg = "jpg";
	public static final String gif = "gif";
	public static final String tiff = "tiff";
	public static final String tif = "tif";


	/**
	 *  Makes a copy of a file.
	 *
	 *@param  src Source file name.
	 *@param  dst Target fimle name.
	 *@throws  FileNotFoundException file was not found
	 *@throws  IOException error reading data
	 *@throws  MpToolsException any other error
	 */
	public static void copyFile( String src, String dst )
		throws FileNotFoundException, IOException, MpToolsException {
		// The copy is done byte for byte, so binary content and line endings are kept.
		FileInputStream fis = new FileInputStream( src );
		FileOutputStream fos = new FileOutputStream( dst );
		byte[] buf = new byte[8192];
		int n;
		while ( ( n = fis.read( buf ) ) != -1 ) {
			fos.write( buf, 0, n );
		}
		fis.close();
		fos.close();
	}


	/**
	 *  Gets the lower-case extension of a file.
	 *
	 *@param  f  The file.
	 *@return    The extension, or null if there is none.
	 */
	public static String getExtension( File f ) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf( '.' );

		// The dot must not be first or last: ".profile" and "name." both give null, "a.TXT" gives
		// "txt".
		if ( i > 0 && i < s.length() - 1 ) {
			ext = s.substring( i + 1 ).toLowerCase();
		}
		return ext;
	}


	/**
	 *  Gets the lower-case extension of a file name.
	 *
	 *@param  s  The file name.
	 *@return    The extension, or null if there is none.
	 */
	public static String getExtension( String s ) {
		String ext = null;
		int i = s.lastIndexOf( '.' );

		// Same rule as the File version: "x.tar.GZ" gives "gz", ".rc" gives null.
		if ( i > 0 && i < s.length() - 1 ) {
			ext = s.substring( i + 1 ).toLowerCase();
		}
		return ext;
	}


	/**
	 *  Read a file and return its contents.
	 *
	 *@param  file File name.
	 *@return  The contents of the file.
	 *@exception  FileNotFoundException file was not found
	 *@exception  IOException error reading data
	 *@exception  MpToolsException any other error
	 */
	public static String readFile( String file )
		throws FileNotFoundException, IOException, MpToolsException {
		DebugFactory.printDebug( "FileUtils.readFile", "  file: "
			 + file );
		// The platform default charset is used for decoding.
		FileInputStream fis = new FileInputStream( file );
		InputStreamReader isr = new InputStreamReader( fis );

		BufferedReader br = new BufferedReader( isr );
		String aux;
		StringBuffer sb = new StringBuffer();

		// readLine drops the line terminator, so each line gets "\n" back; the result always ends
		// with "\n" unless the file is empty.
		while ( ( aux = br.readLine() ) != null ) {
			sb.append( aux + "\n" );
		}

		br.close();
		isr.close();
		fis.close();

		return sb.toString();
	}


	/**
	 *  Gets all files in a given directory and its subdirectories.
	 *
	 *@param  dir  Directory name.
	 *@param  aff  File filter.
	 *@return      An array containing all the files found.
	 */
	public static File[] getAllFiles( String dir, AnyFileFilter aff ) {
		ArrayList alFiles = new ArrayList();
		int i = 0;

		File file = new File( dir );
		// listFiles returns null when dir is not a readable directory, and then nothing is added.
		File[] files = file.listFiles( aff );
		for ( i = 0; files != null && i < files.length; i++ ) {
			// Directories reach this point only because the filter accepts them; their matching
			// files are added, but the directories themselves are not.
			if ( files[i].isDirectory() ) {
				File[] tmp = getAllFiles( files[i].getAbsolutePath(), aff );
				for ( int j = 0; j < tmp.length; j++ ) {
					alFiles.add( tmp[j] );
				}
			} else {
				alFiles.add( files[i] );
			}
		}

		int noFiles = alFiles.size();
		File[] allFiles = new File[noFiles];
		for ( i = 0; i < noFiles; i++ ) {
			allFiles[i] = (File) alFiles.get( i );
		}

		return allFiles;
	}


	/**
	 *  Gets the files in a directory.
	 *
	 *@param  dir  Directory name.
	 *@param  aff  File filter
	 *@return      Array of files.
	 */
	public static File[] getFiles( String dir, AnyFileFilter aff ) {
		File file = new File( dir );
		// Only one level is listed; accepted subdirectories appear in the result along with files.
		// The result is null if dir cannot be listed.
		File[] files = file.listFiles( aff );

		return files;
	}


	/**
	 *  Checks if a file is a valid xml file.
	 *
	 *@param  fileName File name.
	 *@return  true if the file is a valid xml file, false otherwise.
	 *@throws  FileNotFoundException if the file is not found
	 *@throws  IOException error reading data
	 *@throws  MpToolsException any other error
	 */
	public static boolean isXmlFile( String fileName )
		throws FileNotFoundException, IOException, MpToolsException {
		FileReader fr = new FileReader( fileName );
		BufferedReader br = new BufferedReader( fr );
		// Only the first line is checked, so a declaration after a byte-order mark or leading
		// blank is not recognised, and the body is never parsed.
		String aux = br.readLine();
		br.close();
		fr.close();

		if ( aux != null && aux.startsWith( "<?xml" ) && aux.endsWith( ">" ) ) {
			return true;
		}
		return false;
	}


	/**
	 *  Read a file and return its contents as an array.
	 *
	 *@param  file File name.
	 *@return  The contents of the file.
	 *@exception  IOException error reading data
	 */
	public static String[] readFileAsArray( String file )
		throws FileNotFoundException, IOException {
		DebugFactory.printDebug( "FileUtils.readFile", "  file: "
			 + file );
		FileReader fis = new FileReader( file );

		BufferedReader br = new BufferedReader( fis );
		String aux = null;
		ArrayList al = new ArrayList();

		while ( ( aux = br.readLine() ) != null ) {
			al.add( aux );
		}

		// The empty array only fixes the element type; toArray allocates one of the right size.
		String[] arr = new String[0];
		String[] data = (String[]) al.toArray( arr );
		Object[] listOfProps = al.toArray();

		br.close();
		fis.close();

		return data;
	}


  /**
   * Writes to a file the contents of a String.
   *
   * @param file File name.
   * @param data Data.
   * @exception FileNotFoundException file not found
   * @exception IOException error reading/writing file
   */
  public static void writeFile(String file, String data)
          throws FileNotFoundException, IOException {
    DebugFactory.printDebug("FileUtils.writeFile", "  file: "
                                + file);
    FileOutputStream fos = new FileOutputStream(file);
    PrintWriter pw = new PrintWriter(fos);
    // println adds a line separator after data, so text from readFile ends with an extra newline
    // when written back.
    pw.println(data);
    pw.close();
    fos.close();
  }


  /**
   * Writes to a file the contents of an array.
   *
   * @param file File name.
   * @param data Data as an array of Objects.
   * @exception FileNotFoundException file not found
   * @exception IOException error reading/writing file
   */
  public static void writeFile(String file, Object[] data)
          throws FileNotFoundException, IOException {
    DebugFactory.printDebug("FileUtils.writeFile", "  file: "
                                + file);
    FileOutputStream fos = new FileOutputStream(file);
    PrintWriter pw = new PrintWriter(fos);
    for (int i = 0; i < data.length; i++) {
      pw.println(data[i]);
    }
    pw.close();
    fos.close();
  }


  /**
   * Writes to a file the contents of an ArrayList.
   *
   * @param file File name.
   * @param data Data as an ArrayList.
   * @exception FileNotFoundException file not found
   * @exception IOException error reading/writing file
   */
  public static void writeFile(String file, ArrayList data)
          throws FileNotFoundException, IOException {
    DebugFactory.printDebug("FileUtils.writeFile", "  file: "
                                + file);
    FileOutputStream fos = new FileOutputStream(file);
    PrintWriter pw = new PrintWriter(fos);
    for (int i = 0; i < data.size(); i++) {
      pw.println((String) data.get(i));
    }
    pw.close();
    fos.close();
  }


  /**
   * Writes to a file the contents of a byte array.
   *
   * @param file File name.
   * @param data Data as er array of bytes.
   * @exception FileNotFoundException file not found
   * @exception IOException error reading/writing file
   */
  public static void writeFile(String file, byte[] data)
          throws FileNotFoundException, IOException {
    DebugFactory.printDebug("FileUtils.writeFile", "  file: "
                                + file);
    FileOutputStream fos = new FileOutputStream(file);
    fos.write(data);
    fos.close();
  }


	/**
	 *  Main program entry point.
	 *
	 *@param  args command line arguments
	 */
	public static void main( String[] args ) {
		String instr = null;

		// Any call with arguments other than "--help" does nothing.
		if ( ( args.length == 0 || args[0].equals( "--help" ) ) == true ) {
			System.out.println( "Usage:\n  java com.m16e.free.tools.files.FileUtils [options] [<path>]\n"
				 + "Options:  -f <conv-from> -t <conv-to>\n" );
			System.exit( 0 );
		}
	}
}
