package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlException;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

/**
* Audio mp xgui configuration xml parser
*/
public class MpXGuiConfig
implements XmlExportable
{
	public static final String SOURCES="sources";
	public static final String SOURCE="source";
	public static final String DEST="dest";
	
	String[] sourceDirs=null;
	String destDir=null;
	
	/**
	* Constructor
	*/
	public MpXGuiConfig() {
	}
	
	/**
	* Import xml string
	* @param elXGui Xml property configuration data
	* @throws XmlException
	*/
	public void fromXml( String elXGui )
	throws XmlException
	{
		// Source dirs come from source children of a sources element, while dest is an attribute
		// on the xgui element itself.
		String elSources=XmlInterpreter.getElement(elXGui,SOURCES);
		String[] elSource=XmlInterpreter.getElementArray(elSources,SOURCE);
		// At least one source dir is required; an empty or absent list throws and leaves
		// sourceDirs and destDir unchanged.
		if( elSource!=null && elSource.length!=0 )
		{
		  this.sourceDirs=new String[elSource.length];
		  for( int f=0;f<elSource.length;f++ ) {
		    this.sourceDirs[f]=XmlInterpreter.getElementValue(elSource[f]);
		  }
		  // dest is read only when sources were found, so it stays null whenever the exception is
		  // thrown.
		  this.destDir=XmlInterpreter.getAttributeValue(elXGui,DEST);
		}
		else
		  throw new XmlException("No sources dir");
	}
	
	/**
	* Export xml exportable object 
	* @param indent Indentation length
	* @return Xml string
	*/
	public String toXml( int indent )
	{
		String sIndent=Tools.getIndentString(indent);
		String attrStr=XmlInterpreter.composeAttribute(DEST,destDir);
		StringBuffer sb=new StringBuffer();
		sb.append(sIndent+XmlInterpreter.makeStartTag("xgui",attrStr)+"\n");
		
		sb.append(sIndent+"  "+XmlInterpreter.makeStartTag(SOURCES,"")+"\n");
		// sourceDirs is non-null only after a successful fromXml, so toXml expects that to have
		// run first.
		for( int f=0;f<sourceDirs.length;f++ )
		{	sb.append(sIndent+"  "+"  "+XmlInterpreter.makeElement(SOURCE,"",sourceDirs[f])+"\n"); }
		sb.append(sIndent+"  "+XmlInterpreter.makeStopTag(SOURCES)+"\n");
		
		sb.append(sIndent+XmlInterpreter.makeStopTag("xgui")+"\n");
		
		return sb.toString();
	}
	
	/**
	* Get the source directories
	* @return Array of source dirs
	*/
	public String[] getSourceDirs() {
		return sourceDirs;
	}
	
	/**
	* Get destination dir
	* @return Destination dir
	*/
	public String getDest() {
		return destDir;
	}
	
}
