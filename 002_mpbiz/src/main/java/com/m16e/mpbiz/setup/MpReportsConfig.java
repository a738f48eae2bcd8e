package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

/**
* Audio mp reports configuration xml parser
*/
public class MpReportsConfig
implements XmlExportable
{
	/**
	* Xml keywords for xml property configuration
	*/
	public static final String REPORTS="reports";
	/**
	 * These names are both the xml attribute names read in fromXml and the ones written in toXml,
	 * so changing one changes the file format.
	 */
	public static final String DEST="dest";
	public static final String SOURCE="source";
	
	String sourceDir=null;
	String destDir=null;
	
	/**
	* Constructor
	*/
	public MpReportsConfig() {
	}
	
	/**
	* Import xml string
	* @param elReports Xml data string
	*/
	public void fromXml( String elReports ) {
		// Only attributes are read; any child content of the reports element is not kept.
		this.sourceDir=XmlInterpreter.getAttributeValue(elReports,SOURCE);
		this.destDir=XmlInterpreter.getAttributeValue(elReports,DEST);
	}
	
	/**
	* Export xml exportable object 
	* @param indent Indentation length
	* @return Xml string
	*/
	public String toXml( int indent )
	{
		String [] attrs={SOURCE,DEST};
		String [] vals={sourceDir,destDir};
		String attrStr=XmlInterpreter.composeAttribute(attrs,vals);
		// The reports element is written with empty content, so only the source and dest
		// attributes survive a round trip.
		String elReportsConfig=XmlInterpreter.makeElement(REPORTS,attrStr,"");
		return Tools.getIndentString(indent)+elReportsConfig;
	}
	
	/**
	* Get reports source dir
	* @return Source dir
	*/
	public String getSource() {
		return sourceDir;
	}
	
	/**
	* Get destination dir
	* @return Destination dir
	*/
	public String getDest() {
		return destDir;
	}
	
}
