-- Functions for the stored procedure data source example and test (PostgreSQL).
CREATE TABLE IF NOT EXISTS uds_orders (id int PRIMARY KEY, customer varchar(40), amount numeric(10,2), vip boolean, note text);
INSERT INTO uds_orders VALUES (1, 'Ann', 25.00, true, 'red, blue'), (2, 'Bob', 140.50, false, 'a;b'), (3, 'Cid', 310.00, true, 'x\y')
  ON CONFLICT (id) DO NOTHING;
-- a cursor over every order
CREATE OR REPLACE FUNCTION uds_orders() RETURNS refcursor AS $$
DECLARE c refcursor;
BEGIN OPEN c FOR SELECT id, customer, amount, vip, note FROM uds_orders ORDER BY id; RETURN c; END $$ LANGUAGE plpgsql;
-- IN parameters
CREATE OR REPLACE FUNCTION uds_orders_by(min_amount int, is_vip boolean, note_is text) RETURNS refcursor AS $$
DECLARE c refcursor;
BEGIN OPEN c FOR SELECT id, customer, amount FROM uds_orders
  WHERE amount >= min_amount AND vip = is_vip AND (note_is = '' OR note = note_is) ORDER BY id; RETURN c; END $$ LANGUAGE plpgsql;
-- an OUT parameter beside the cursor
CREATE OR REPLACE FUNCTION uds_orders_total(min_amount int, OUT total numeric, OUT c refcursor) AS $$
BEGIN SELECT sum(amount) INTO total FROM uds_orders WHERE amount >= min_amount;
  OPEN c FOR SELECT id, customer, amount FROM uds_orders WHERE amount >= min_amount ORDER BY id; END $$ LANGUAGE plpgsql;
-- an INOUT parameter beside the cursor
CREATE OR REPLACE FUNCTION uds_orders_from(INOUT min_amount int, OUT c refcursor) AS $$
BEGIN OPEN c FOR SELECT id, customer, amount FROM uds_orders WHERE amount >= min_amount ORDER BY id; END $$ LANGUAGE plpgsql;
-- a procedure with remarks, for the procedure list
CREATE OR REPLACE PROCEDURE uds_touch() LANGUAGE sql AS $$ SELECT 1 $$;
COMMENT ON PROCEDURE uds_touch() IS 'touches nothing';
