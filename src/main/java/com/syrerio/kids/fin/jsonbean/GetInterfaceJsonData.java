/*
 * Groups scalar settings with a nested InterfaceUrl and a nested InterfacePrivilegeValve in one
 * object. Every accessor stores or returns exactly what it is given, with no checks.
 */
package com.syrerio.kids.fin.jsonbean;

public class GetInterfaceJsonData extends SyrerioJsonBean {
	boolean adMode;
	String testFile;
	int type;
	/**
	 * url and privilegeValves stay null until set, so callers must check them before reading
	 * nested values.
	 */
	InterfaceUrl url;
	String protocol;
	String ipAdapter;
	String[] DNSServers;
	InterfacePrivilegeValve privilegeValves;

	public String getTestFile() {
		return testFile;
	}

	public void setTestFile(String testFile) {
		this.testFile = testFile;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getIpAdapter() {
		return ipAdapter;
	}

	public void setIpAdapter(String ipAdapter) {
		this.ipAdapter = ipAdapter;
	}

	public InterfacePrivilegeValve getPrivilegeValves() {
		return privilegeValves;
	}

	public void setPrivilegeValves(InterfacePrivilegeValve privilegeValves) {
		this.privilegeValves = privilegeValves;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isAdMode() {
		return adMode;
	}

	public void setAdMode(boolean adMode) {
		this.adMode = adMode;
	}

	public InterfaceUrl getUrl() {
		return url;
	}

	public void setUrl(InterfaceUrl url) {
		this.url = url;
	}

	public String[] getDNSServers() {
		return DNSServers;
	}

	/**
	 * Stores the caller's array itself. getDNSServers returns that same array, so element changes
	 * made by either side are visible to the other.
	 */
	public void setDNSServers(String[] dNSServers) {
		DNSServers = dNSServers;
	}

}
