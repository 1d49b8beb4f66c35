/*
 * Describes a serializable type: its serial name, kind and annotations and, for each element, a
 * name, a descriptor, an annotation list and an optional flag, all copied from the builder into
 * arrays in init. The index getters g, h, i and j read those arrays directly, so every index must
 * lie within them. f reports elementCount, a constructor argument that is not checked against the
 * builder lists. Name lookup uses indexMap, and hashCode reads its value from hashLazy.
 */
package app.serial

import A2.a_2
import A2.g_2

import C2.V

import Q1.C_2
import Q1.D_2
import Q1.F_2
import Q1.r_2
import Q1.t_2

import java.util.Arrays

class GeneratedSerialDescriptor(
    val serialName: String,
    val serialKind: f2.a_2,
    val elementCount: Int,
    typeParameterList: List<Any?>,
    builder: a_2
) : g_2, C2.j_2 {
    val annotationList: List<Annotation>

    /**
     * Being a HashSet, this holds each name once even if builder.c_3 repeats one, whereas
     * elementNames keeps every entry in order.
     */
    val uniqueNames: HashSet<String>
    val elementNames: Array<String>
    val elementDescriptors: Array<g_2>
    val elementAnnotations: Array<List<Annotation>>
    val elementOptional: BooleanArray
    val indexMap: Map<*, *>
    val typeParameters: Array<g_2>

    init {
        this.annotationList = builder.b
        var nameList: Iterable<String> = builder.c_3
        var uniqueNames = HashSet<String>(F_2.q0(t_2.W(nameList, 12)))
        r_2.G0(nameList, uniqueNames)
        this.uniqueNames = uniqueNames
        var elementNames = builder.c_3
        this.elementNames = elementNames.toTypedArray()
        this.elementDescriptors = V.c(builder.e)
        this.elementAnnotations = builder.f.toTypedArray()
        val optionalFlags: Collection<*> = builder.g
        // There is one flag per entry of builder.g; an entry that is not a Boolean makes the cast
        // below throw ClassCastException.
        val flag = BooleanArray(optionalFlags.size)
        var index = 0
        for (element in optionalFlags) {
            flag[index] = element as Boolean
            index++
        }
        this.elementOptional = flag
        val names = this.elementNames
        val indexedNames = IteratorSource(ValueSupplier(names, 3), 6)
        val destination = ArrayList<P1.j_2<*, *>>(t_2.W(indexedNames, 10))
        val iterator1 = indexedNames.iterator()
        while (true) {
            // The names come from an iterator over elementNames that ValueSupplier kind 3 creates.
            // The loop reads hasNext from the wrapped iterator in field f, and each item returned
            // by next() adds its b and a fields as one entry of destination.
            val indexingIterator = iterator1 as D_2
            if (!indexingIterator.f.hasNext()) break
            val indexedValue = indexingIterator.next() as C_2
            val entry = P1.j_2(indexedValue.b, indexedValue.a)
            destination.add(entry)
        }
        this.indexMap = F_2.v0(destination)
        this.typeParameters = V.c(typeParameterList)
    }

    // The hash code is computed once, on first use.
    val hashLazy = a.a_2.C(ValueSupplier(this, 0))

    override fun a(): String {
       return serialName
    }

    override fun b(): Set<String> {
        return uniqueNames
    }

    override fun c(): Boolean {
        return false
    }

    // -3 marks a name that is not an element of this descriptor.
    override fun d(name: String): Int {
        return indexMap[name] as Int? ?: -3
    }

    override fun e(): f2.a_2 {
        return serialKind
    }

    override fun equals(other: Any?): Boolean {
        // Two descriptors can match only when both are of this class, have equal serial names,
        // have typeParameters arrays with equal contents and report the same f() count. Their
        // elements are then compared pairwise.
        return this === other || (if (other !is GeneratedSerialDescriptor || a() != other.a() || !Arrays.equals(this.typeParameters, other.typeParameters) || f() != other.f()) false else {
            val count = f()
            var index = 0
            while (true) {
                if (index >= count) break
                // Elements are compared only by a() and e(), which in this class return the serial
                // name and kind, so element names, annotations and optional flags do not affect
                // equality.
                if (i(index).a() != other.i(index).a() || i(index).e() != other.i(index).e()) return false
                index++
            }
            true
        })
    }

    override fun f(): Int {
       return this.elementCount
    }

    override fun g(index: Int): String {
       return this.elementNames[index]
    }

    override fun getAnnotations(): List<Annotation> {
       return this.annotationList
    }

    override fun h(index: Int): List<Annotation> {
       return this.elementAnnotations[index]
    }

    override fun hashCode(): Int {
       // The lazy value comes from ValueSupplier kind 0 and must be a Number; it is narrowed to
       // Int here.
       return (this.hashLazy.value as Number).toInt()
    }

    override fun i(index: Int): g_2 {
       return this.elementDescriptors[index]
    }

    override fun isInline(): Boolean {
       return false
    }

    override fun j(index: Int): Boolean {
       return this.elementOptional[index]
    }

    override fun toString() : String {
        return r_2.t0(O2.l_2.D0(0, this.elementCount), ", ", "$serialName(", ")", ResultHandler(this, 0), 24)
    }
}
