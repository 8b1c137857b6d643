package payment

/** The payment the user had started when a step took over; the step's screens are given it. */
interface PaymentIntentHelper
