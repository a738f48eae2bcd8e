package com.m16e.mpbiz.setup;

import com.m16e.free.tools.Tools;
import com.m16e.free.tools.xml.XmlException;
import com.m16e.free.tools.xml.XmlExportable;
import com.m16e.free.tools.xml.XmlInterpreter;

/**
* Audio Mp Xml property parser
*/
public class MpPropertyConfig
implements XmlExportable
{
	/**
	* Xml keywords for xml property configuration
	*/
	public static final String PROPERTY = "property";
	public static final String CLASS = "class";
	public static final String XGUI = "xgui";
	public static final String FILES = "files";
	public static final String FILE = "file";
	public static final String DB = "db";
	public static final String AUTO_GEN_ID = "auto-gen-id";
	public static final String SH_SOURCE_FILE = "sh-source-file";
	public static final String SH_DEST_FILE = "sh-dest-file";
	public static final String PROP_SOURCE_FILE = "prop-source-file";
	public static final String PROP_DEST_FILE = "prop-dest-file";
	
	/** Property startup shell source file*/
	String shSourceFile=null;
	/** Property startup shell destination file*/
	String shDestFile=null;
	/** Property startup properties source file*/
	String propSourceFile=null;
	/** Property startup properties destination file*/
	String propDestFile=null;
	/** Property version as major.minor.action*/
	String version=null;
	/** Audio mp tool versions*/
	String toolsVersion=null;
	/** Property App class name*/
	String className=null;
	/** Db configuration,*/
	MpDbConfig dbConfig=null;
	/** Doc configuration,*/
	MpDocConfig docConfig=null;
	/** Ent configuration,*/
	MpEntConfig entConfig=null;
	/** Prod configuration,*/
	MpProdConfig prodConfig=null;
	/** XGui sources configuration,*/
	MpXGuiConfig xGuiConfig=null;
	/** Reports sources configuration,*/
	MpReportsConfig reportsConfig=null;
	/** Files to copy,if exist*/
	String[] files2Copy=null;
	/** True when configuring for deploy*/
	boolean deploy=false;
	
	/**
	* Constructor
	*/
	public MpPropertyConfig( boolean deploy )
	{
		// The flag is passed only to MpDbConfig when fromXml builds it; no other section sees it.
		this.deploy=deploy;
	}
	
	/**
	* Import xml string
	* @param elProperty Xml data string
	* @throws XmlException
	*/
	public void fromXml( String elProperty )
	throws XmlException
	{
		// The db section is parsed first, so a failure there leaves every other field of this
		// object untouched.
		String aux=XmlInterpreter.getElement(elProperty,DB);
		this.dbConfig=new MpDbConfig(deploy);
		this.dbConfig.fromXml(aux);
		
		this.shSourceFile=XmlInterpreter.getAttributeValue(elProperty,SH_SOURCE_FILE);
		this.shDestFile=XmlInterpreter.getAttributeValue(elProperty,SH_DEST_FILE);
		this.propDestFile=XmlInterpreter.getAttributeValue(elProperty,PROP_DEST_FILE);
		this.propSourceFile=XmlInterpreter.getAttributeValue(elProperty,PROP_SOURCE_FILE);
		this.className=XmlInterpreter.getAttributeValue(elProperty,CLASS);
		this.version=XmlInterpreter.getAttributeValue(elProperty,"version");
		this.toolsVersion=XmlInterpreter.getAttributeValue(elProperty,"tools-version");
		
		aux=XmlInterpreter.getElement(elProperty,"doc");
		this.docConfig=new MpDocConfig();
		this.docConfig.fromXml(aux);
		
		aux=XmlInterpreter.getElement(elProperty,"ent");
		this.entConfig=new MpEntConfig();
		this.entConfig.fromXml(aux);
		
		aux=XmlInterpreter.getElement(elProperty,"prod");
		this.prodConfig=new MpProdConfig();
		this.prodConfig.fromXml(aux);
		
		aux=XmlInterpreter.getElement(elProperty,"xgui");
		this.xGuiConfig=new MpXGuiConfig();
		this.xGuiConfig.fromXml(aux);
		
		aux=XmlInterpreter.getElement(elProperty,"reports");
		this.reportsConfig=new MpReportsConfig();
		this.reportsConfig.fromXml(aux);
		
		// Every file element inside files is kept in document order; the array is sized to the
		// number found, so an empty files element gives a zero-length array.
		aux=XmlInterpreter.getElement(elProperty,FILES);
		String[] elFile=XmlInterpreter.getElementArray(aux,FILE);
		this.files2Copy=new String[elFile.length];
		for( int f=0;f<elFile.length;f++ ) {
			// Each entry holds only the element text, and toXml writes it back inside a file
			// element in the same order.
			files2Copy[f]=XmlInterpreter.getElementValue(elFile[f]);
		}
	}
	
	/**
	* Export xml exportable object 
	* @param indent Indentation length
	* @return Xml string
	*/
	public String toXml( int indent )
	{
		// Attribute names and values are matched by position, so both arrays must keep the same
		// order and length.
		String [] attrs={SH_SOURCE_FILE,SH_DEST_FILE,PROP_SOURCE_FILE,PROP_DEST_FILE,"version","tools-version",CLASS};
		String [] vals={shSourceFile,shDestFile,propSourceFile,propDestFile,version,toolsVersion,className};
		String attrStr=XmlInterpreter.composeAttribute(attrs,vals);
		String elPropertyStart=XmlInterpreter.makeStartTag(PROPERTY,attrStr);
		
		String sIndent=Tools.getIndentString(indent);
		StringBuffer sb=new StringBuffer();
		// toXml writes db, xgui, reports, files, doc, ent, prod in that order, which differs from
		// the order fromXml reads them.
		sb.append(sIndent+elPropertyStart+"\n");
		// Every section config must be set before export, so toXml expects fromXml to have run
		// first.
		sb.append(sIndent+"  "+dbConfig.toXml(indent+Tools.INDENT_LEN)+"\n");
		sb.append(sIndent+"  "+xGuiConfig.toXml(indent+Tools.INDENT_LEN)+"\n");
		sb.append(sIndent+"  "+reportsConfig.toXml(indent+Tools.INDENT_LEN)+"\n");
		
		sb.append(sIndent+"  "+XmlInterpreter.makeStartTag(FILES,"")+"\n");
		// files2Copy must be non-null here; it is set only by fromXml.
		for( int f=0;f<files2Copy.length;f++ )
		{	sb.append(sIndent+"  "+"  "+XmlInterpreter.makeElement(FILE,"",files2Copy[f])+"\n"); }
		sb.append(sIndent+"  "+XmlInterpreter.makeStopTag(FILES)+"\n");
		
		sb.append(sIndent+"  "+docConfig.toXml(indent+Tools.INDENT_LEN)+"\n");
		sb.append(sIndent+"  "+entConfig.toXml(indent+Tools.INDENT_LEN)+"\n");	
		sb.append(sIndent+"  "+prodConfig.toXml(indent+Tools.INDENT_LEN)+"\n");
		sb.append(sIndent+XmlInterpreter.makeStopTag(PROPERTY)+"\n");
		
		return sb.toString();
	}
	
	/**
	* Get the app class name
	* @return App class name
	*/
	public String getClassName() {
		return className;
	}
	
	/**
	* Get the property file
	* @return Properties file
	*/
	public String getPropSourceFile() {
		return propSourceFile;
	}
	
	public String getPropDestFile() {
		return propDestFile;
	}
	
	/**
	* Get the property shell startup file
	* @return Shell file
	*/
	public String getShSourceFile() {
		return shSourceFile;
	}
	
	public String getShDestFile() {
		return shDestFile;
	}
	
	/**
	* Get property version
	* @return version as major.minor.action
	*/
	public String getVersion() {
		return version;
	}
	
	/**
	* Get tools version
	* @return Version as major.minor.build
	*/
	public String getToolsVersion() {
		return toolsVersion;
	}
	
	/**
	* Get the files2Copy
	*/
	public String[] getFiles() {
		return files2Copy;
	}
	
	/**
	* Get the MpDbConfig
	* @return MpDbConfig
	*/
	public MpDbConfig getMpDbConfig() {
		return dbConfig;
	}
	
	/**
	* Get the Mp Doc config
	* @return MpDocConfig
	*/
	public MpDocConfig getMpDocConfig() {
		return docConfig;
	}
	
	/**
	* Get the Mp Ent config
	* @return MpEntConfig
	*/
	public MpEntConfig getMpEntConfig() {
		return entConfig;
	}
	
	/**
	* Get the Mp Prod config
	* @return MpProdConfig
	*/
	public MpProdConfig getMpProdConfig() {
		return prodConfig;
	}
	
	/**
	* Get the MpXGuiConfig
	* @return MpXGuiConfig
	*/
	public MpXGuiConfig getMpXGuiConfig() {
		return xGuiConfig;
	}
	
	/**
	* Get the MpReportsConfig
	* @return MpReportsConfig
	*/
	public MpReportsConfig getMpReportsConfig() {
		return reportsConfig;
	}
}
