package com.m16e.free.tools.xgui;

import java.awt.GridBagConstraints;

/**
 * A component that holds other basic components. Name lookup and class lookup search its component
 * array, and getRootContainer gives the top of the tree, which key and accelerator handling rely
 * on.
 */
public interface BasicContainer
    extends BasicComponent {
    /**
     * Adds a new gui component to this container.
     *
     * @param component The component to be added.
     */
    public void addComponent(BasicComponent component);

    /**
     * Adds a new gui component to this container at the given
     * position.
     *
     * @param component The component to be added.
     * @param instructions The layout position of the component.
     */
    public void addComponent(BasicComponent component, String instructions);

    /**
     * Adds a new gui component to this container with the given
     * constraints. The layout must be a GridBagLayout
     * for the position to take effect.
     *
     * @param component The component to be added.
     * @param instructions The layout information of the component.
     */
    public void addComponent(BasicComponent component,
                             GridBagConstraints instructions);

    /**
     * Gets a gui component associated with this container
     * using its name.
     *
     * @param name The name of the component.
     * @return The component with the given name.
     */
    public BasicComponent getComponentByName(String name);

    /**
     * Gets the root container for this container.
     *
     * @return The root container for this container.
     */
    public BasicContainer getRootContainer();

    /**
     * Sets the gui components associated with this container.
     *
     * @param guiComponents The list of components for this component.
     */
    public void setBasicComponents(BasicComponent[] guiComponents);

    /**
     * Removes all gui components associated with this container.
     */
    public void removeAllComponents();

    /**
     * Removes the given basic component.
     *
     * @param component The component to be removed.
     */
    public void removeComponent(BasicComponent component);

    /**
     * Gets an array with all the components of a given class.
     * @param clase The class of the components.
     * @return The array of components of the given class.
     */
    public BasicComponent[] getComponentsByClass(Class clase);

    /**
     * Gets the components associated with this container.
     *
     * @return All the components of this container.
     */
    public BasicComponent[] getBasicComponents();
}
