/*
 * Reads company-data.xml once, in the constructor, and keeps each company field for the getters.
 * The content of the company-data element is isolated first, and every field is then taken from it
 * by tag with XmlInterpreter. Telephones become two-column rows holding the name attribute and the
 * number.
 */
package com.m16e.mpbiz;

import com.m16e.free.tools.MpToolsException;
import com.m16e.free.tools.files.FileUtils;
import com.m16e.free.tools.xml.XmlInterpreter;

import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * Dados da empresa.
 *
 */
public class MpBizCompanyData {
	
	/**
	 * Passed unchanged to FileUtils.readFile.
	 */
	public static final String FILE_NAME = "company-data.xml";
	
	public static final String TAG_CAPITAL = "capital";
	public static final String TAG_COMPANY_DATA = "company-data";
	public static final String TAG_COMPANY_SHORT_NAME = "company-short-name";
	public static final String TAG_COMPANY_LONG_NAME = "company-long-name";
	public static final String TAG_COMPANY_ADDRESS_1 = "company-address-1";
	public static final String TAG_COMPANY_ADDRESS_2 = "company-address-2";
	public static final String TAG_FINANTIAL_ID = "finantial-id";
	public static final String TAG_REGISTO = "registo";
	public static final String TAG_TELEPHONES = "telephones";
	public static final String TAG_TELEPHONE = "telephone";
	public static final String TAG_URL = "url";
	public static final String TAG_EMAIL = "e-mail";
	public static final String TAG_LOGO = "logo";
	public static final String ATTR_NAME = "name";
	
	String shortCompanyName = null;
	String longCompanyName = null;
	String companyAddress1 = null;
	String companyAddress2 = null;
	String finantialId = null;
	String capitalSocial = null;
	String registo = null;
	/**
	 * Row [f][0] holds the telephone's name attribute and [f][1] its value. The array is
	 * zero-length when no telephone elements are found.
	 */
	Object[][] telephones = (Object[][])null;
	String url = null;
	String email = null;
	ImageIcon logo = null;
	
	public MpBizCompanyData() throws IOException,MpToolsException {
		
		String companyFile = FileUtils.readFile(FILE_NAME);
		// The outer element is found first and then its inner value, so later tag lookups search
		// only inside company-data.
		String elCompanyData = XmlInterpreter.getElement(companyFile,
																																								TAG_COMPANY_DATA);
		String companyData = XmlInterpreter.getElementValue(elCompanyData,
																																									TAG_COMPANY_DATA);
		
		shortCompanyName = XmlInterpreter.getElementValue(companyData,
																																						TAG_COMPANY_SHORT_NAME);
		longCompanyName = XmlInterpreter.getElementValue(companyData,
																																					TAG_COMPANY_LONG_NAME);
		companyAddress1 = XmlInterpreter.getElementValue(companyData,
																																					TAG_COMPANY_ADDRESS_1);
		companyAddress2 = XmlInterpreter.getElementValue(companyData,
																																					TAG_COMPANY_ADDRESS_2);
		finantialId = XmlInterpreter.getElementValue(companyData,
																																			TAG_FINANTIAL_ID);
		capitalSocial = XmlInterpreter.getElementValue(companyData,
																																					TAG_CAPITAL);
		registo = XmlInterpreter.getElementValue(companyData,
																																	TAG_REGISTO);
		
		// The telephones element is located, then each telephone element inside it is extracted.
		// For example, entries named "tel" and "fax" give rows {"tel", value} and {"fax", value},
		// in document order.
		String elTelephones = XmlInterpreter.getElement(companyData,TAG_TELEPHONES);
		String[] aux = XmlInterpreter.getElementArray(elTelephones,TAG_TELEPHONE);
		
		if (aux != null) {
			
			telephones = new Object[aux.length][2];
			
			for (int f=0; f<aux.length; f++) {
				telephones[f][0] = XmlInterpreter.getAttributeValue(aux[f],ATTR_NAME);
				telephones[f][1] = XmlInterpreter.getElementValue(aux[f],TAG_TELEPHONE);
			}
		} else
			telephones = new Object[0][];
		
		url = XmlInterpreter.getElementValue(companyData,TAG_URL);
		email = XmlInterpreter.getElementValue(companyData,TAG_EMAIL);
		
		// An ImageIcon is built from the logo value as a file name only when it is non-empty;
		// otherwise logo stays null.
		String aux2 = XmlInterpreter.getElementValue(companyData,TAG_LOGO);
		if (aux2.length()>0)
			logo = new ImageIcon(aux2);
	}
	
	public String getShortCompanyName() {
		return shortCompanyName;
	}
	
	public String getLongCompanyName() {
		return longCompanyName;
	}
	
	public String getCompanyAddress1() {
		return companyAddress1;
	}
	
	public String getCompanyAddress2() {
		return companyAddress2;
	}
	
	public String getFinantialId() {
		return finantialId;
	}
	
	public String getCapitalSocial() {
		return capitalSocial;
	}
	
	public String getRegisto() {
		return registo;
	}

	public Object[][] getTelephones() {
		return telephones;
	}
	
	/**
	 * Uses the value column of the first two rows in order, labelling row 0 "Tel" and row 1 "Fax"
	 * whatever their name attributes say. With fewer than two rows it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getTelAndFax() {
		return new StringBuffer()
		.append("Tel: ").append(telephones[0][1])
		.append(" - Fax: ").append(telephones[1][1]).toString();
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getEmail() {
		return email;
	}
	
	public ImageIcon getLogo() {
		return logo;
	}
}
