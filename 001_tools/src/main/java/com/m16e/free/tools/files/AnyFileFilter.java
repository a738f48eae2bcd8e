package com.m16e.free.tools.files;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that accepts directories and files with one of the given extensions.
 */
public class AnyFileFilter extends FileFilter implements java.io.FileFilter {
	/**
	 *  Accepted extensions, in lower case.
	 */
	ArrayList extensions = new ArrayList();

	/**
	 *  Description of the files accepted by this filter.
	 */
	String description = new String();

	/**
	 *  Constructor for the AnyFileFilter object
	 *
	 *@param  description  Description of the files.
	 *@param  extensions   Accepted extensions.
	 */
	public AnyFileFilter( String description, String[] extensions ) {
		// The extensions are stored as given, while getExtension returns lower case, so an
		// upper-case extension passed here never matches.
		this.description = description;
		for ( int i = 0; i < extensions.length; i++ ) {
			this.extensions.add( extensions[i] );
		}
	}


	/**
	 *  Accepts directories and files whose extension is in the list.
	 *
	 *@param  f  File to check.
	 *@return    true if the file is accepted.
	 */
	public boolean accept( File f ) {
		// Directories are always accepted so a file chooser can browse into them and getAllFiles
		// can recurse.
		if ( f.isDirectory() ) {
			return true;
		}

		String extension = FileUtils.getExtension( f );
		// A null extension (no dot, leading dot or trailing dot) is never accepted.
		if ( extension != null ) {
			for ( int i = 0; i < extensions.size(); i++ ) {
				if ( extension.equals( (String) extensions.get( i ) ) ) {
					return true;
				}
			}
		}

		return false;
	}


	/**
	 *  Gets the Description attribute of the AnyFileFilter object
	 *
	 *@return    The Description value
	 */
	public String getDescription() {
		return description;
	}
}
