/*
 * Keeps one private mutable field for each literal in NetworkConfiguration's source, each followed
 * by a nullable State slot, and gives each literal an accessor that reads the plain field through
 * the object. By key name the literals are a default for allowSelfSignedCertificate, three timeout
 * arguments of 120, Boolean results for equals, the Int 31 three times for hashCode, toString
 * fragments and one class-level Int. Each accessor's LiveLiteralInfo key and offset point into the
 * file named by LiveLiteralFileInfo, so Compose's live literal support can match an accessor to
 * its place in the source. No accessor caches, so each call returns the field's current value.
 */
package hu.obroria.framework.core.data.model

import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo

// Holds the literal values used by NetworkConfiguration; each accessor returns the stored value.
@LiveLiteralFileInfo(file = "src/main/kotlin/hu/obroria/framework/core/data/model/NetworkConfiguration.kt")
object `LiveLiterals$NetworkConfigurationKt` {
  /**
   * Default for the allowSelfSignedCertificate parameter, false. The matching accessor returns it
   * as stored.
   */
  private var `Boolean$param_allowSelfSignedCertificate$class_NetworkConfiguration`: Boolean = false
  private var `State$Boolean$param_allowSelfSignedCertificate$class_NetworkConfiguration`: State<Boolean>? = null
  /**
   * Each of the three timeout literals holds 120L. The key names place each one as the argument of
   * an ofSeconds call, where 120 seconds is two minutes. They are separate fields, so changing the
   * connect value leaves write and read at 120.
   */
  private var `Long$arg_0$call_ofSeconds$param_connectTimeout$class_NetworkConfiguration`: Long = 120L
  private var `State$Long$arg_0$call_ofSeconds$param_connectTimeout$class_NetworkConfiguration`: State<Long>? = null
  private var `Long$arg_0$call_ofSeconds$param_writeTimeout$class_NetworkConfiguration`: Long = 120L
  private var `State$Long$arg_0$call_ofSeconds$param_writeTimeout$class_NetworkConfiguration`: State<Long>? = null
  private var `Long$arg_0$call_ofSeconds$param_readTimeout$class_NetworkConfiguration`: Long = 120L
  private var `State$Long$arg_0$call_ofSeconds$param_readTimeout$class_NetworkConfiguration`: State<Long>? = null
  /**
   * The unnumbered equals branch holds true. The five branches when_1 through when_5 below each
   * hold false, and the closing fun_equals literal holds true. Each value has its own field and
   * key, so one can be edited without touching the others.
   */
  private var `Boolean$branch$when$fun_equals$class_NetworkConfiguration`: Boolean = true
  private var `State$Boolean$branch$when$fun_equals$class_NetworkConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_1$fun_equals$class_NetworkConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_1$fun_equals$class_NetworkConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_2$fun_equals$class_NetworkConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_2$fun_equals$class_NetworkConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_3$fun_equals$class_NetworkConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_3$fun_equals$class_NetworkConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_4$fun_equals$class_NetworkConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_4$fun_equals$class_NetworkConfiguration`: State<Boolean>? = null
  private var `Boolean$branch$when_5$fun_equals$class_NetworkConfiguration`: Boolean = false
  private var `State$Boolean$branch$when_5$fun_equals$class_NetworkConfiguration`: State<Boolean>? = null
  private var `Boolean$fun_equals$class_NetworkConfiguration`: Boolean = true
  private var `State$Boolean$fun_equals$class_NetworkConfiguration`: State<Boolean>? = null
  /**
   * This is the first of three hashCode literals, result through result_2, each holding 31. As the
   * argument of the times call named in the key, a running value of 2 and a next hash of 7 give
   * 2*31+7 = 69.
   */
  private var `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_NetworkConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_NetworkConfiguration`: State<Int>? = null
  private var `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_NetworkConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_NetworkConfiguration`: State<Int>? = null
  private var `Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_NetworkConfiguration`: Int = 31
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_NetworkConfiguration`: State<Int>? = null
  /**
   * The toString fragments use indexes 0, 1, 3, 4, 6, 7, 9, 10 and 12, skipping 2, 5, 8 and 11.
   * Read in index order, they give NetworkConfiguration( followed by four labels from
   * allowSelfSignedCertificate= to readTimeout=, separated by ", " and closed by a bracket.
   */
  private var `String$0$str$fun_toString$class_NetworkConfiguration`: String = "NetworkConfiguration("
  private var `State$String$0$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  private var `String$1$str$fun_toString$class_NetworkConfiguration`: String = "allowSelfSignedCertificate="
  private var `State$String$1$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  /**
   * This is the first of three identical ", " separators, at indexes 3, 6 and 9. Three separators
   * sit between the four labels.
   */
  private var `String$3$str$fun_toString$class_NetworkConfiguration`: String = ", "
  private var `State$String$3$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  private var `String$4$str$fun_toString$class_NetworkConfiguration`: String = "connectTimeout="
  private var `State$String$4$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  private var `String$6$str$fun_toString$class_NetworkConfiguration`: String = ", "
  private var `State$String$6$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  private var `String$7$str$fun_toString$class_NetworkConfiguration`: String = "writeTimeout="
  private var `State$String$7$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  private var `String$9$str$fun_toString$class_NetworkConfiguration`: String = ", "
  private var `State$String$9$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  private var `String$10$str$fun_toString$class_NetworkConfiguration`: String = "readTimeout="
  private var `State$String$10$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  /**
   * The closing bracket, at index 12, is the last fragment.
   */
  private var `String$12$str$fun_toString$class_NetworkConfiguration`: String = ")"
  private var `State$String$12$str$fun_toString$class_NetworkConfiguration`: State<String>? = null
  /**
   * Class-level Int literal, 8. The Int_class_NetworkConfiguration accessor returns it unchanged.
   */
  private var `Int$class_NetworkConfiguration`: Int = 8
  private var `State$Int$class_NetworkConfiguration`: State<Int>? = null

  /**
   * Accessors follow key order, not source order. This branch literal's offset, 27600, is higher
   * than the fun_equals offset 27571, even though fun_equals is declared later.
   */
  @LiveLiteralInfo(key = "Boolean_branch_when_fun_equals_class_NetworkConfiguration", offset = 27600)
  fun `Boolean$branch$when$fun_equals$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$branch$when$fun_equals$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_1_fun_equals_class_NetworkConfiguration", offset = 27640)
  fun `Boolean$branch$when_1$fun_equals$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$branch$when_1$fun_equals$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_2_fun_equals_class_NetworkConfiguration", offset = 27700)
  fun `Boolean$branch$when_2$fun_equals$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$branch$when_2$fun_equals$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_3_fun_equals_class_NetworkConfiguration", offset = 27761)
  fun `Boolean$branch$when_3$fun_equals$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$branch$when_3$fun_equals$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_4_fun_equals_class_NetworkConfiguration", offset = 27822)
  fun `Boolean$branch$when_4$fun_equals$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$branch$when_4$fun_equals$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Boolean_branch_when_5_fun_equals_class_NetworkConfiguration", offset = 27882)
  fun `Boolean$branch$when_5$fun_equals$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$branch$when_5$fun_equals$class_NetworkConfiguration`
  }
  /**
   * At 27571 this comes before all six branch offsets (27600 to 27882), so in the source it
   * precedes every branch literal.
   */
  @LiveLiteralInfo(key = "Boolean_fun_equals_class_NetworkConfiguration", offset = 27571)
  fun `Boolean$fun_equals$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$fun_equals$class_NetworkConfiguration`
  }
  /**
   * At 27009 this is the lowest offset here, just below the class-level Int at 27020. In this file
   * the parameter default comes first in the source, whereas in the CoreConfiguration literals the
   * class-level Int comes before the parameters.
   */
  @LiveLiteralInfo(key = "Boolean_param_allowSelfSignedCertificate_class_NetworkConfiguration", offset = 27009)
  fun `Boolean$param_allowSelfSignedCertificate$class_NetworkConfiguration`(): Boolean {
    return `LiveLiterals$NetworkConfigurationKt`.`Boolean$param_allowSelfSignedCertificate$class_NetworkConfiguration`
  }
  /**
   * The three hashCode offsets are 28147, 28286 and 28327. The first gap is wider than the second,
   * but each still maps to its own literal through its own key.
   */
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_fun_hashCode_class_NetworkConfiguration", offset = 28147)
  fun `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_NetworkConfiguration`(): Int {
    return `LiveLiterals$NetworkConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_1_fun_hashCode_class_NetworkConfiguration", offset = 28286)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_NetworkConfiguration`(): Int {
    return `LiveLiterals$NetworkConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Int_arg_0_call_times__this_call_plus_set_result_2_fun_hashCode_class_NetworkConfiguration", offset = 28327)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_NetworkConfiguration`(): Int {
    return `LiveLiterals$NetworkConfigurationKt`.`Int$arg_0$call_times$$this$call_plus$set_result_2$fun_hashCode$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Int_class_NetworkConfiguration", offset = 27020)
  fun `Int$class_NetworkConfiguration`(): Int {
    return `LiveLiterals$NetworkConfigurationKt`.`Int$class_NetworkConfiguration`
  }
  /**
   * The timeout offsets are connect 27037, write 27090 and read 27141, so the source order is
   * connect, write, read. The declarations here put read before write because the keys sort as
   * text.
   */
  @LiveLiteralInfo(key = "Long_arg_0_call_ofSeconds_param_connectTimeout_class_NetworkConfiguration", offset = 27037)
  fun `Long$arg_0$call_ofSeconds$param_connectTimeout$class_NetworkConfiguration`(): Long {
    return `LiveLiterals$NetworkConfigurationKt`.`Long$arg_0$call_ofSeconds$param_connectTimeout$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Long_arg_0_call_ofSeconds_param_readTimeout_class_NetworkConfiguration", offset = 27141)
  fun `Long$arg_0$call_ofSeconds$param_readTimeout$class_NetworkConfiguration`(): Long {
    return `LiveLiterals$NetworkConfigurationKt`.`Long$arg_0$call_ofSeconds$param_readTimeout$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "Long_arg_0_call_ofSeconds_param_writeTimeout_class_NetworkConfiguration", offset = 27090)
  fun `Long$arg_0$call_ofSeconds$param_writeTimeout$class_NetworkConfiguration`(): Long {
    return `LiveLiterals$NetworkConfigurationKt`.`Long$arg_0$call_ofSeconds$param_writeTimeout$class_NetworkConfiguration`
  }
  /**
   * The toString offsets rise with the index, from 28500 at index 0 to 28839 at index 12, so index
   * order matches source order.
   */
  @LiveLiteralInfo(key = "String_0_str_fun_toString_class_NetworkConfiguration", offset = 28500)
  fun `String$0$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$0$str$fun_toString$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "String_1_str_fun_toString_class_NetworkConfiguration", offset = 28552)
  fun `String$1$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$1$str$fun_toString$class_NetworkConfiguration`
  }
  /**
   * Index 10 is declared before index 3 because String_10 sorts before String_3 as text. Its
   * offset, 28795, places it between index 9 (28768) and index 12 (28839).
   */
  @LiveLiteralInfo(key = "String_10_str_fun_toString_class_NetworkConfiguration", offset = 28795)
  fun `String$10$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$10$str$fun_toString$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "String_12_str_fun_toString_class_NetworkConfiguration", offset = 28839)
  fun `String$12$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$12$str$fun_toString$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "String_3_str_fun_toString_class_NetworkConfiguration", offset = 28607)
  fun `String$3$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$3$str$fun_toString$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "String_4_str_fun_toString_class_NetworkConfiguration", offset = 28643)
  fun `String$4$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$4$str$fun_toString$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "String_6_str_fun_toString_class_NetworkConfiguration", offset = 28688)
  fun `String$6$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$6$str$fun_toString$class_NetworkConfiguration`
  }
  @LiveLiteralInfo(key = "String_7_str_fun_toString_class_NetworkConfiguration", offset = 28724)
  fun `String$7$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$7$str$fun_toString$class_NetworkConfiguration`
  }
  /**
   * The last declared accessor, index 9 at offset 28768, is the final ", " separator. It comes
   * before the readTimeout= label and the closing bracket in the source.
   */
  @LiveLiteralInfo(key = "String_9_str_fun_toString_class_NetworkConfiguration", offset = 28768)
  fun `String$9$str$fun_toString$class_NetworkConfiguration`(): String {
    return `LiveLiterals$NetworkConfigurationKt`.`String$9$str$fun_toString$class_NetworkConfiguration`
  }
}
