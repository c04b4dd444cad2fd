// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util.inspectortree;

public interface IElementNodeCreator {
}
