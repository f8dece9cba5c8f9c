// Stand-in for the platform's field metadata: the type of one field of an entity.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
    Class<?> getPropertyType();
}
