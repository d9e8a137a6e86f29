/*
 * Identifies a call target by owner class name, method name and descriptor, so that
 * UiReferenceFinder can keep pending and processed interface calls in hash sets.
 */
package com.prirevik.uiref;

class MemberRef
{
    String owner;
    String name;
    String descriptor;

    /**
     * Combines the three fields with the usual 31-multiplier scheme, counting a null field as 0,
     * so equal refs hash alike.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((owner == null) ? 0 : owner.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((descriptor == null) ? 0 : descriptor.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares exact classes rather than using instanceof.
        if (getClass() != obj.getClass()) return false;
        MemberRef other = (MemberRef) obj;
        if (owner == null)
        {
            if (other.owner != null) return false;
        }
        else if (!owner.equals(other.owner)) return false;
        if (name == null)
        {
            if (other.name != null) return false;
        }
        else if (!name.equals(other.name)) return false;
        if (descriptor == null)
        {
            if (other.descriptor != null) return false;
        }
        else if (!descriptor.equals(other.descriptor)) return false;
        return true;
    }
}
