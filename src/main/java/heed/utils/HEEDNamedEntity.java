/*
 * Holds a tree of nodes, each with an integer id, a name, an optional parent link and an ordered
 * list of children. The public addChild(int, String) builds a child whose parent is this node, and
 * getFullName walks those parent links upward to form a slash-separated path. getLeaves and
 * destruct walk downward through the children recursively. Equality and hashing look at id, name,
 * parent and the number of children, not at the children themselves.
 */
package heed.utils;

import java.util.ArrayList;

public final class HEEDNamedEntity
	{
	private final int _id;
	private final String _name;
	private final HEEDNamedEntity _parent;
	private final ArrayList<HEEDNamedEntity> _children;

	/**
	 * True when both references are the same list (including both null), or both are non-null with
	 * equal sizes; the elements are never compared.
	 */
	private static final boolean sizesEqual(ArrayList<HEEDNamedEntity> list1, ArrayList<HEEDNamedEntity> list2)
		{
		if((list1 != list2) && ((list1 == null) || (list2 == null) || (list1.size() != list2.size()))) return false;
		return true;
		}

	public final int getID()
		{
		return _id;
		}

	public final String getName()
		{
		return _name;
		}

	public final HEEDNamedEntity getParent()
		{
		return _parent;
		}

	public final Iterable<HEEDNamedEntity> children()
		{
		return _children;
		}

	public final int getChildrenCount()
		{
		return _children.size();
		}

	public final HEEDNamedEntity getChildAt(int index)
		{
		return _children.get(index);
		}

	protected HEEDNamedEntity(int id, String name, HEEDNamedEntity parent, ArrayList<HEEDNamedEntity> children)
		{
		_id = id;
		_name = name;
		_parent = parent;
		_children = children;
		}

	protected HEEDNamedEntity(int id, String name, HEEDNamedEntity parent)
		{
		this(id, name, parent, new ArrayList<HEEDNamedEntity>());
		}

	public HEEDNamedEntity(int id, String name)
		{
		this(id, name, null, new ArrayList<HEEDNamedEntity>());
		}

	public final void destruct()
		{
		for(HEEDNamedEntity child : _children) child.destruct();
		_children.clear();
		}

	/**
	 * Appends the given node as it is: its parent link is whatever it was built with and is not
	 * set to this node here.
	 */
	protected final HEEDNamedEntity addChild(HEEDNamedEntity child)
		{
		_children.add(child);
		return child;
		}

	public final HEEDNamedEntity addChild(int id, String name)
		{
		return addChild(new HEEDNamedEntity(id, name, this));
		}

	public final void removeChild(HEEDNamedEntity child)
		{
		_children.remove(child);
		}

	public final void removeChild(int index)
		{
		_children.remove(index);
		}

	/**
	 * Depth-first in child order: childless children are appended to the shared list and the
	 * others recurse into it. This node itself is never added, so a node without children yields
	 * an empty list.
	 */
	protected final ArrayList<HEEDNamedEntity> getLeaves(ArrayList<HEEDNamedEntity> leaves)
		{
		for(HEEDNamedEntity child : _children) if(child.getChildrenCount() == 0) leaves.add(child); else child.getLeaves(leaves);
		return leaves;
		}

	public final ArrayList<HEEDNamedEntity> getLeaves()
		{
		return getLeaves(new ArrayList<HEEDNamedEntity>());
		}

	protected final boolean fieldsEqual(HEEDNamedEntity entity)
		{
		if(
		   (getID() == entity.getID()) &&
		   EqualsUtils.objectsEqual(getName(),   entity.getName())   &&
		   EqualsUtils.objectsEqual(getParent(), entity.getParent()) &&
		    sizesEqual(_children, entity._children)
		  ) return true;
		return false;
		}

	public final boolean equals(Object that)
		{
		if((this != that) && (!(that instanceof HEEDNamedEntity) || !((HEEDNamedEntity)that).fieldsEqual(this))) return false;
		return true;
		}

	public final int hashCode()
		{
		return getID() +
		       EqualsUtils.objectHashCode(getName()) +
		       EqualsUtils.objectHashCode(getParent()) +
		       (_children != null ? _children.size() : 0);
		}

	/**
	 * For a root named "a" with a child named "b", the child yields "a/b".
	 */
	public final String getFullName()
		{
		final HEEDNamedEntity parent = getParent();
		return (parent != null ? parent.getFullName()+"/"+getName() : getName());
		}

	public final String toString()
		{
		return super.toString()+"[id="+_id+",name="+getFullName()+"]";
		}
	}
