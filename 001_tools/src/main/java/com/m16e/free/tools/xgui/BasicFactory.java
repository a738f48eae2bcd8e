/*
 * Static helpers shared by the xgui containers and components: growing a container's component
 * array, finding components by name or by exact class, and calling every BasicListener of a
 * component.
 */
package com.m16e.free.tools.xgui;

import com.m16e.free.tools.debug.DebugFactory;

import java.util.ArrayList;
import java.util.EventObject;

public class BasicFactory {

    /**
     * Adds the given basic component to the specified basic container.
     *
     * @param container The container of the component.
     * @param component The component to be added.
     */
    public static void addComponentToArray(BasicContainer container,
                                           BasicComponent component) {
        // The container is set on the component before it is stored. The array is rebuilt one slot
        // larger with the new component last, and a null array counts as empty. Example: two
        // components give a new array of three, with the new one at index 2.
        component.setContainer(container);
        BasicComponent[] guiComponents = container.getBasicComponents();
        BasicComponent[] oldGuiComponents = guiComponents;
        int nEls = (oldGuiComponents == null) ? 0 : oldGuiComponents.length;

        guiComponents = new BasicComponent[nEls + 1];
        int i = 0;
        for (; i < nEls; i++) {
            guiComponents[i] = oldGuiComponents[i];
        }
        guiComponents[i] = component;
        container.setBasicComponents(guiComponents);
    }

    /**
     * Gets a basic component using its name.
     *
     * @param guiComponents The list where the component may be.
     * @param name The name of the component.
     * @return The basic component.
     */
    public static BasicComponent getComponentByName(BasicComponent[]
        guiComponents, String name) {
        // The search is depth first and stops at the first match. A component's own name is
        // checked before a container is searched, and a null list or null name gives null.
        if (guiComponents != null && name != null) {
            BasicComponent guiComp = null;
            for (int i = 0; i < guiComponents.length && guiComp == null; i++) {
                BasicComponent xComp = guiComponents[i];
                String cName = xComp.getComponentName();
                if (cName != null && cName.equals(name)) {
                    guiComp = xComp;
                }
                else if (xComp instanceof BasicContainer) {
                    BasicContainer xCont = (BasicContainer) xComp;
                    guiComp = xCont.getComponentByName(name);
                }
            }
            return guiComp;
        }
        return null;
    }

    /**
     * Listeners are called in list order with the component and the event; the list must not be
     * null.
     */
    public static void notifyBasicListeners(BasicComponent bc, EventObject e) {
        ArrayList listeners = bc.getBasicListeners();

        for (int i = 0; i < listeners.size(); i++) {
            BasicListener l = (BasicListener) listeners.get(i);
            l.processResult(bc, e);
        }
    }

    public static BasicComponent[] getComponentsByClass(BasicComponent[]
        guiComponents, Class componentClass) {
        DebugFactory.print("BasicFactory.getComponentsByClass",
                           componentClass.getName());
        ArrayList matches = new ArrayList();
        int i = 0;

        // Matches only the exact class, not subclasses, and looks only at this array, not inside
        // nested containers.
        for (i = 0; i < guiComponents.length; i++) {
            if (guiComponents[i].getClass().equals(componentClass)) {
                matches.add(guiComponents[i]);
            }
        }

        int noComps = matches.size();
        BasicComponent[] comps = new BasicComponent[noComps];
        for (i = 0; i < noComps; i++) {
            comps[i] = (BasicComponent) matches.get(i);
        }

        return comps;
    }
}
