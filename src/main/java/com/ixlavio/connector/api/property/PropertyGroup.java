package com.ixlavio.connector.api.property;

import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.WordUtils;

/**
 * A PropertyGroup groups related IConnectorProperty objects under a
 * common name and optionally a common parent group.
 */
public class PropertyGroup implements Serializable {
  String name = null;
  String description = null;
  PropertyGroup parent = null;
  
  /** Create a non-nested PropertyGroup. */
  public PropertyGroup(String name, String description) {
    this.name = name;
    this.description = description;
    // Both constructors validate, so an invalid group is never created.
    validate();
  }
  /** Create a nested PropertyGroup. */
  public PropertyGroup(String name, String description, PropertyGroup parent) {
    this.name = name;
    this.description = description;
    this.parent = parent;
    validate();
  }
  
  private void validate() {
    if (Strings.isNullOrEmpty(name)) {
      throw new IllegalArgumentException("Group name may not be null or empty");
    }
    // Same naming rules as property names.
    if (name.contains(ConnectorPropertyImpl.NAME_SEPARATOR)
        || name.contains("=")
        || name.equalsIgnoreCase(ConnectorPropertyImpl.DISPLAY_KEYWORD)
        || name.equalsIgnoreCase(ConnectorPropertyImpl.HREF_KEYWORD)) {
      throw new IllegalArgumentException(
          String.format("Group name may not contain '%s' or '=' or be keyword '%s' or '%s'",
              ConnectorPropertyImpl.NAME_SEPARATOR,
              ConnectorPropertyImpl.DISPLAY_KEYWORD,
              ConnectorPropertyImpl.HREF_KEYWORD));
    }
    // Only the direct parent is compared, ignoring case. A grandparent of the same name is
    // allowed, as in "x.y.x".
    if (parent != null && parent.getName().equalsIgnoreCase(name)) {
      throw new IllegalArgumentException("Group name may not be the same as the parent group name");
    }
  }

  /** Get the non-null String name of this {@link PropertyGroup}. */
  public String getName() { return name; }
  /** Get the null-able description of this {@link PropertyGroup}. */
  public String getDescription() { return description; }
  /** Get the null-able parent of this {@link PropertyGroup}. */
  public PropertyGroup getParent() { return parent; }

  /**
   * Make a derived full name from the chain of parents from this
   * {@link PropertyGroup} back to the root.
   * Each group which is part of the chain is included at its level
   * of nesting, and name of each group is qualified by the parent
   * group and a '.'.
   * <p>
   * For example, given
   * <pre>
   * PropertyGroup g = new PropertyGroup("x","description");
   * PropertyGroup h = new PropertyGroup("y","description",g);
   * PropertyGroup i = new PropertyGroup("z","description",h);
   * </pre>
   * the full name of i (returned from {@code i.getFullName()}) is {@code "x.y.z"}.
   *
   * @return the "."-separated name of all the {@link PropertyGroup}s in this chain
   */
  public String getFullName() {
    return getGroupChain().stream()
        .map(group -> group.getName())
        .collect(Collectors.joining("."));
  }

  /**
   * Get an ordered list of the chain of groups from the root to this
   * {@link PropertyGroup}.
   *
   * @return the list of the all the {@link PropertyGroup}s in this chain
   */
  public List<PropertyGroup> getGroupChain() {
    List<PropertyGroup> list = new ArrayList<>();
    list.add(this);
    PropertyGroup ancestor = this.getParent();
    while (ancestor != null) {
      // Inserting at the front puts the root first, so getFullName reads from root to leaf.
      list.add(0, ancestor); // add at front
      ancestor = ancestor.getParent();
    }
    return list;
  }

  @Override
  public String toString() {
    // Lower-cases the first letter of each word, e.g. "Advanced Settings" gives "advanced
    // settings".
    return WordUtils.uncapitalize(getName());
  }
}
