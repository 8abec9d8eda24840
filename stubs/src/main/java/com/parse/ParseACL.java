// Stand-in for Parse's access control list. The in-memory store has no users to grant access
// to, so an ACL only needs to exist.
package com.parse;

public class ParseACL {

    public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
    }
}
