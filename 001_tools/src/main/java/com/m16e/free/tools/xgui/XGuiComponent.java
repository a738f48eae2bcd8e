package com.m16e.free.tools.xgui;

/**
 * Interface for XGui components.
 * Must add XML persistence capability to a component.
 */
public interface XGuiComponent extends BasicComponent {

    /**
     * Must create a well-formed XML element
     * which represents the component.
     */
    public String getComponentAsXml();

    /**
     * Should initialize component from XML element.
     */
    public void setComponentFromXml(String xGuiComponent) throws BasicGuiException;
}
