// Stands in for d.f.e.a.a_2, a class of an unserved Google library known here only by its short
// name: StringHelper.appendTwoFields appends its two values U() and F().
package d.f.e.a;

public interface a_2 {
    String U();

    String F();
}
