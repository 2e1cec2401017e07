package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of the search suggestion ("think word") request: the names that match the typed keyword.
 */
public class KidsSelectAnimSearchThikWorkData extends SyrerioJsonBean {

    /**
     * Null, not empty, when the reply carries no nameList.
     */
    private List<String> nameList;

    public List<String> getNameList() {
        return nameList;
    }
}
